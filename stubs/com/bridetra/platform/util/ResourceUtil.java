/*
 * Stand-in for the Duoku platform's resource lookup com.bridetra.platform.util.ResourceUtil:
 * the app's resource ids by name, through cn.welleno.sdk.gosdk.util.ResUtil. Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.util;

import android.content.Context;

import cn.welleno.sdk.gosdk.util.ResUtil;

public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return ResUtil.getLayoutId(context, name);
	}

	public static int getViewId(Context context, String name) {
		return ResUtil.getId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return ResUtil.getStringId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResUtil.getDrawableId(context, name);
	}

	public static int getStyleId(Context context, String name) {
		return ResUtil.getStyleId(context, name);
	}
}
