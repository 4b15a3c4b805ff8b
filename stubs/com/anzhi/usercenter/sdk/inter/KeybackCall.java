/*
 * Stand-in for the Anzhi user center SDK (com.anzhi.usercenter.sdk), a sign-in and billing service:
 * told when the user presses back in the SDK's screens.
 */
package com.anzhi.usercenter.sdk.inter;

public interface KeybackCall {

	void KeybackCall(String st);
}
