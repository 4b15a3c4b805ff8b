/*
 * Stand-in for the Huawei game SDK's OpenSDK (sign-in), which can't be had here.
 * start() answers the UserInfo given to init() with a signed-in Huawei user, or with loginStatus 0 when a test says so.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenSDK {

	/** What the Huawei SDK (sign-in, buoy, pay) was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the next sign-in fails. */
	public static boolean loginFails = false;
	private static UserInfo userInfo;

	public static int init(Activity activity, String appId, String appKey, String products, UserInfo info) {
		calls.add("init " + appId);
		userInfo = info;
		return 0;
	}

	public static void start() {
		calls.add("start");
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("loginStatus", loginFails ? "0" : "1");
		user.put("accesstoken", "hw_token_1");
		userInfo.dealUserInfo(user);
	}
}
