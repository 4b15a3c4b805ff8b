/*
 * Stand-in for the OPPO game center SDK (com.nearme), a sign-in and billing service: the game's callback.
 */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {

	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
