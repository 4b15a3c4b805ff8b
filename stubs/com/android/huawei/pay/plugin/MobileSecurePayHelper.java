/*
 * Stand-in for the Huawei pay SDK's MobileSecurePayHelper (billing), which can't be had here.
 * Pay answers returnCode 30000 (not paid) unless a test sets paid; then returnCode 0, errMsg success.
 */
package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {

	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;

	@Override
	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
		OpenSDK.calls.add("startPay " + params.get("requestId") + " " + params.get("amount"));
		Map<String, String> result = new HashMap<String, String>();
		result.put("returnCode", paid ? "0" : "30000");
		result.put("errMsg", paid ? "success" : "not paid");
		handler.onFinish(result);
	}
}
