/*
 * Stand-in for the Duoku (Bridetra) platform's account manager com.bridetra.platform.AccountManager:
 * the context and app id DkPlatform.init gave it, and signing out. Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform;

import android.content.Context;

import com.baidu.bdgame.sdk.obf.k;

public class AccountManager {

	private static final AccountManager instance = new AccountManager();
	Context context;
	String appId;

	public static AccountManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public void logout() {
		k.a().h();
	}
}
