/*
 * Stand-in for the vivo account SDK's OnVivoAccountChangedListener. Called members only.
 */
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {
	void onAccountLogin(String username, String openid, String authToken);

	void onAccountRemove(boolean hasAccount);
}
