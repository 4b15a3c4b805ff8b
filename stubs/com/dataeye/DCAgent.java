/* Stand-in for the DataEye analytics SDK's DCAgent: records the lifecycle calls it is given. */
package com.dataeye;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DCAgent {

	/** What the SDK was told, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();

	public static void onResume(Context context) {
		calls.add("onResume");
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}
}
