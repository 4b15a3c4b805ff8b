/*
 * Stand-in for the Downjoy SDK (com.downjoy), a sign-in and billing service:
 * told when the user signs out in the SDK's own menu.
 */
package com.downjoy;

public interface LogoutListener {

	void onLogoutSuccess();

	void onLogoutError(String msg);
}
