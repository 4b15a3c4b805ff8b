/*
 * Forwards debug and error messages to android.util.Log under one fixed tag.
 */
package com.selvalin.sdk.common.util;

public class Log {

	private static final String TAG = "selvalin";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

}
