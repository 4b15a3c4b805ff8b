/*
 * Stand-in for the Anzhi user center SDK (com.anzhi.usercenter.sdk), a sign-in and billing service. Init is
 * done on the main looper's next turn (told to the game's side when it is an InitSDKCallback); sign-in
 * answers key_login code 200 with a user (code 0 when a test cancels it); pay answers key_pay code 0 (not
 * paid) unless a test set it paid (code 200).
 */
package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.AzOutGameInter;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;

import java.util.ArrayList;
import java.util.List;

public class AnzhiUserCenter {

	/** What the game called, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static final AnzhiUserCenter center = new AnzhiUserCenter();
	private static boolean paid;
	private static boolean cancelled;
	private CPInfo cpInfo;
	private AnzhiCallback callback;

	/** Test-only: the next pay is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: the user cancels the next sign-in. */
	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	/** Test-only: the user signs out in the SDK's own menu. */
	public static void userLogsOut() {
		center.callback.onCallback(center.cpInfo, "{\"callback_key\":\"key_logout\"}");
	}

	public static AnzhiUserCenter getInstance() {
		return center;
	}

	public void azinitSDK(Activity activity, CPInfo info, AnzhiCallback anzhiCallback, final AzOutGameInter game) {
		calls.add("init");
		cpInfo = info;
		if (anzhiCallback != null) {
			callback = anzhiCallback;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (game instanceof InitSDKCallback) {
					((InitSDKCallback) game).initSdkCallcack();
				}
			}
		});
	}

	public void setOpendTestLog(boolean open) {
	}

	public void setKeybackCall(KeybackCall call) {
	}

	public void setCallback(AnzhiCallback anzhiCallback) {
		callback = anzhiCallback;
	}

	public void setActivityOrientation(int orientation) {
	}

	public void login(Context context, boolean online) {
		calls.add("login");
		if (cancelled) {
			cancelled = false;
			callback.onCallback(cpInfo, "{\"callback_key\":\"key_login\",\"code\":0,\"code_desc\":\"cancelled\",\"uid\":\"\"}");
		} else {
			callback.onCallback(cpInfo, "{\"callback_key\":\"key_login\",\"code\":200,\"code_desc\":\"ok\","
					+ "\"login_name\":\"anzhi_user\",\"uid\":\"anzhi_1001\",\"sid\":\"anzhi_sid_1001\",\"nick_name\":\"anzhi nick\"}");
		}
	}

	public void pay(Context context, int rate, float price, String desc, String orderId) {
		calls.add("pay " + orderId + " " + price);
		int code = paid ? 200 : 0;
		paid = false;
		callback.onCallback(cpInfo, "{\"callback_key\":\"key_pay\",\"code\":" + code + ",\"order_id\":\"az_" + orderId
				+ "\",\"price\":\"" + price + "\"}");
	}

	public void showFloaticon() {
		calls.add("showFloaticon");
	}

	public void dismissFloaticon() {
		calls.add("dismissFloaticon");
	}

	public void removeFloaticon(Context context) {
		calls.add("removeFloaticon");
	}
}
