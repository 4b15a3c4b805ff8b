/*
 * Stand-in for the PPTV game SDK's PptvVasAgent (sign-in and billing), which can't be had here.
 * The login screen answers with a PPTV user (or cancelled when a test says so); the pay screen answers
 * onPayFail unless a test sets paid.
 */
package com.pptv.vassdk.agent;

import android.app.Activity;
import android.content.Context;

import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.LoginResult;
import com.pptv.vassdk.agent.model.PayResult;

import java.util.ArrayList;
import java.util.List;

public class PptvVasAgent {

	/** What the SDK was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the next sign-in is cancelled. */
	public static boolean loginCancelled = false;
	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;

	public static void init(Context context, String appId, boolean landscape, String channel, String extra) {
		calls.add("init " + appId);
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void startLoginActivity(Activity activity, LoginListener listener) {
		calls.add("startLoginActivity");
		if (loginCancelled) {
			listener.onLoginCancel();
		} else {
			listener.onLoginSuccess(new LoginResult());
		}
	}

	public static void startPayActivity(Activity activity, String serverId, String roleId, String orderId,
			int count, String amount, PayListener listener) {
		calls.add("startPayActivity " + serverId + " " + roleId + " " + orderId + " " + amount);
		if (paid) {
			listener.onPaySuccess(new PayResult("paid"));
		} else {
			listener.onPayFail(new PayResult("not paid"));
		}
	}
}
