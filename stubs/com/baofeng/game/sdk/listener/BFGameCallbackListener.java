/*
 * Stand-in for the Baofeng game SDK's BFGameCallbackListener. Called members only.
 */
package com.baofeng.game.sdk.listener;

public interface BFGameCallbackListener {
	void callback(int resultCode, Object result);
}
