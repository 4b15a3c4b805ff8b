/*
 * Stand-in for the Duoku platform's preferences com.bridetra.platform.util.PrefsStore, on SharedPreferences.
 * Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private SharedPreferences prefs;

	public static PrefsStore getInstance(Context context) {
		PrefsStore store = new PrefsStore();
		store.prefs = context.getSharedPreferences("dk_prefs", Context.MODE_PRIVATE);
		return store;
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
