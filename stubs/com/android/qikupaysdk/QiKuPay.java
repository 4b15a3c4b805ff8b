/*
 * Stand-in for the QiKu (Coolpad) pay SDK's QiKuPay (billing), which can't be had here.
 * startPay answers payFail unless a test sets paid; what it is asked goes to Coolcloud.calls.
 */
package com.android.qikupaysdk;

import android.app.Activity;
import android.content.Context;

import com.coolcloud.uac.android.api.Coolcloud;

public class QiKuPay {

	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;

	public static void payInit(Activity activity, int screenType, String appId) {
		Coolcloud.calls.add("payInit " + appId);
	}

	public static AccountBean buildAccount(Context context, String accessToken, String appId, String openId) {
		return new AccountBean(openId);
	}

	public static void startPay(Context context, PayParams params, AccountBean account, CallBackToCPInterface callBack) {
		Coolcloud.calls.add("startPay " + params.cpOrder + " " + params.price + " " + params.waresid + " " + account.openId);
		if (paid) {
			callBack.paySuccess("{}", "0");
		} else {
			callBack.payFail("{}", "-1");
		}
	}
}
