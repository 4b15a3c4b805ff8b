/*
 * Stand-in for the Anzhi user center SDK (com.anzhi.usercenter.sdk), a sign-in and billing service:
 * the game's callback for sign-in, pay and sign-out, as JSON.
 */
package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {

	void onCallback(CPInfo cpInfo, String json);
}
