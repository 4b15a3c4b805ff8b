/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk), a sign-in and billing service: Matrix answers
 * the Intent's function_code at once with the JSON the game parses. Sign-in (257) answers a user's
 * authorization code; pay (1025) answers cancelled unless a test set it paid; quit (2050) answers
 * "quit" (which 2); the forum (2049) answers nothing.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

public class Matrix {

	/** What the game called, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static boolean paid;
	private static boolean cancelled;

	/** Test-only: the next pay is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: the user cancels the next sign-in. */
	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	public static void init(Activity activity) {
		calls.add("init");
	}

	public static void destroy(Context context) {
		calls.add("destroy");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		Bundle extras = intent.getExtras();
		int code = extras.getInt("function_code");
		String data = null;
		if (code == 257) {
			data = cancelled ? "{\"errno\":-1,\"errmsg\":\"cancelled\"}"
					: "{\"errno\":0,\"data\":{\"code\":\"qihoo_code_1001\"}}";
			cancelled = false;
		} else if (code == 1025) {
			calls.add("pay " + extras.getString("app_order_id") + " " + extras.getString("amount"));
			data = paid ? "{\"error_code\":0,\"error_msg\":\"paid\"}" : "{\"error_code\":1,\"error_msg\":\"cancelled\"}";
			paid = false;
		} else if (code == 2050) {
			data = "{\"which\":2}";
		} else {
			calls.add("invoke " + code);
		}
		if (callback != null && data != null) {
			callback.onFinished(data);
		}
	}
}
