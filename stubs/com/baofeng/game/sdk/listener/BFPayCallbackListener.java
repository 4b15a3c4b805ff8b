/*
 * Stand-in for the Baofeng game SDK's BFPayCallbackListener. Called members only.
 */
package com.baofeng.game.sdk.listener;

public interface BFPayCallbackListener<T> {
	void callback(int statuscode, T data, int type);
}
