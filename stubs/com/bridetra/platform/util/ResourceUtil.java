/*
 * Stand-in for the Duoku platform's resource lookup com.bridetra.platform.util.ResourceUtil:
 * the app's resource ids by name, as cn.welleno.sdk.gosdk.util.ResUtil. Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.util;

import android.content.Context;

public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
