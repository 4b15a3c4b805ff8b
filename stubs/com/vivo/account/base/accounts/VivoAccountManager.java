/*
 * Stand-in for the vivo account SDK's VivoAccountManager, which can't be had.
 * A registered listener hears the signed-in account at once.
 */
package com.vivo.account.base.accounts;

import android.content.Context;

public class VivoAccountManager {

	private static final VivoAccountManager manager = new VivoAccountManager();

	public static VivoAccountManager getInstance(Context context) {
		return manager;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		listener.onAccountLogin("vivo_user", "vivo_openid", "vivo-token");
	}
}
