/*
 * Stand-in for the Meizu game center SDK's MzGameCenterPlatform (sign-in and billing), which can't be had here.
 * Sign-in answers with a Meizu user; pay answers cancelled (code 2) unless a test sets paid.
 */
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MzGameCenterPlatform {

	/** What the SDK was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the code the next sign-in answers (0 signed in, 2 cancelled, else failed). */
	public static int loginCode = 0;
	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;

	public static void init(Context context, String appId, String appKey) {
		calls.add("init " + appId);
	}

	public static void login(Activity activity, MzLoginListener listener) {
		calls.add("login");
		listener.onLoginResult(loginCode, loginCode == 0 ? new MzAccountInfo() : null, loginCode == 0 ? "" : "not signed in");
	}

	public static void payOnline(Activity activity, MzBuyInfo info, MzPayListener listener) {
		calls.add("payOnline " + info.orderId + " " + info.orderAmount);
		listener.onPayResult(paid ? 0 : 2, info, paid ? "" : "cancelled");
	}

	public static void logout(Context context) {
		calls.add("logout");
	}
}
