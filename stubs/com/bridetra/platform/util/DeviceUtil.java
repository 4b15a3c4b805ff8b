/*
 * Stand-in for the Duoku platform's device helpers com.bridetra.platform.util.DeviceUtil.
 * Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.util;

import android.content.Context;

public class DeviceUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static void showUnsupportedHint() {
	}
}
