/*
 * Stand-in for the Xiaomi game center SDK's MiCommplatform (sign-in and billing), which can't be had here.
 * Sign-in answers code 0 with a Xiaomi user (or the code a test sets); pay answers -18004 (cancelled)
 * unless a test sets paid.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {

	/** What the SDK was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the code the next sign-in answers (0 signed in, -12 cancelled, -102 failed). */
	public static int loginCode = 0;
	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;
	private static final MiCommplatform instance = new MiCommplatform();

	public static void Init(Context context, MiAppInfo appInfo) {
		calls.add("Init " + appInfo.appId);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		calls.add("miLogin");
		listener.finishLoginProcess(loginCode, loginCode == 0 ? new MiAccountInfo() : null);
	}

	public void update_screen_orientation(ScreenOrientation orientation) {
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		calls.add("miUniPay " + info.cpOrderId + " " + info.amount + " " + info.extraInfo);
		listener.finishPayProcess(paid ? 0 : -18004);
	}
}
