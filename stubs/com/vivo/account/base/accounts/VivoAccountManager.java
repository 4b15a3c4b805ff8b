/*
 * Stand-in for the vivo account SDK's VivoAccountManager, which can't be had.
 * Its registered listeners hear an account when its sign-in screen (VivoLoginActivity) signs one in.
 */
package com.vivo.account.base.accounts;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoAccountManager {

	private static final VivoAccountManager manager = new VivoAccountManager();

	private final List<OnVivoAccountChangedListener> listeners = new ArrayList<OnVivoAccountChangedListener>();

	public static VivoAccountManager getInstance(Context context) {
		return manager;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		listeners.add(listener);
	}

	void signIn(String username, String openid, String authToken) {
		for (OnVivoAccountChangedListener listener : listeners) {
			listener.onAccountLogin(username, openid, authToken);
		}
	}
}
