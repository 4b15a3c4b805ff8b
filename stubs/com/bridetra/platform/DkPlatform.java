/*
 * Stand-in for the Duoku (Bridetra) platform entry com.bridetra.platform.DkPlatform: init and starting
 * the platform's pages. Written from its callers (BaiDuGame, SuspensionWindow).
 */
package com.bridetra.platform;

import android.content.Context;
import android.content.Intent;

public class DkPlatform {

	public static void init(Context context, String appId, String appKey) {
		AccountManager.getInstance().context = context.getApplicationContext();
		AccountManager.getInstance().appId = appId;
	}

	public static void invokeActivity(Context context, Intent intent, Object extra) {
		context.startActivity(intent);
	}
}
