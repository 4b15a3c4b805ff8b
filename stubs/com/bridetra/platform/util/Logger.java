/*
 * Stand-in for the Duoku platform's logger com.bridetra.platform.util.Logger: android.util.Log.
 * Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.util;

import android.util.Log;

public class Logger {

	private String tag;

	public static Logger getLogger(String tag) {
		Logger logger = new Logger();
		logger.tag = tag;
		return logger;
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
