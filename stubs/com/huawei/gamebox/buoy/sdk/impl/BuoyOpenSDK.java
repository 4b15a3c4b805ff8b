/* Stand-in for the Huawei game SDK's floating buoy: records what it is asked in OpenSDK.calls. */
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;

import com.huawei.opensdk.OpenSDK;

public class BuoyOpenSDK {

	private static final BuoyOpenSDK instance = new BuoyOpenSDK();

	public static BuoyOpenSDK getIntance() {
		return instance;
	}

	public void showSmallWindow(Context context) {
		OpenSDK.calls.add("showSmallWindow");
	}

	public void hideSmallWindow(Context context) {
		OpenSDK.calls.add("hideSmallWindow");
	}

	public void hideBigWindow(Context context) {
		OpenSDK.calls.add("hideBigWindow");
	}

	public void destroy(Context context) {
		OpenSDK.calls.add("destroy");
	}
}
