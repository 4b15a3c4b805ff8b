/*
 * Stand-in for the 360 game SDK's (com.qihoo.gamecenter.sdk) result callback: the SDK's screens answer
 * the game with a JSON string.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}
