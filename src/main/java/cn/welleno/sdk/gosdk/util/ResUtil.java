/*
 * Finds the app's resources by name and type at runtime rather than through R constants. This lets
 * the code work inside whatever package it is bundled into.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/**
 * 按名称查找应用的资源ID
 */
public class ResUtil {

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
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

	public static String getResStr(Context context, String name) {
		// If the string name does not exist, getIdentifier yields 0 and getString(0) throws
		// Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	private static int getResId(Context context, String name, String type) {
		// Looks the name up in the host app's own package, and returns 0 when no resource matches.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
