/* Stand-in for the Meizu game center SDK's sign-in callback. */
package com.meizu.gamecenter.sdk;

public interface MzLoginListener {

	void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
