/*
 * Stand-in for the vivo account SDK's VivoAccountManager, which can't be had.
 * A registered listener hears the signed-in account at once, or that there is none when a test cancels sign-in.
 */
package com.vivo.account.base.accounts;

import android.content.Context;

public class VivoAccountManager {

	private static final VivoAccountManager manager = new VivoAccountManager();
	private static boolean cancel;

	/** Test-only: the user signs in to no account. */
	public static void setCancel(boolean cancelled) {
		cancel = cancelled;
	}

	public static VivoAccountManager getInstance(Context context) {
		return manager;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		if (cancel) {
			listener.onAccountRemove(false);
		} else {
			listener.onAccountLogin("vivo_user", "vivo_openid", "vivo-token");
		}
	}
}
