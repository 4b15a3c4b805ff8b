/*
 * Stand-in for the Youku game SDK's YKPlatform (sign-in, float window, pay, quit), which can't be had.
 * Sign-in answers with a user unless a test cancels it; pay answers failed unless a test has set it paid.
 */
package com.youku.gamesdk.act;

import android.app.Activity;
import android.content.Context;

import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import java.util.ArrayList;
import java.util.List;

public class YKPlatform {

	/** What the SDK was asked, for tests. */
	public static final List<String> calls = new ArrayList<String>();
	/** The float window's switch-account callback and the last order paid, for tests. */
	public static YKCallBackWithContext floatCallback;
	public static YKPayBean payBean;
	private static boolean cancel;
	private static boolean paid;

	/** Test-only: the user backs out of the next sign-ins. */
	public static void setCancel(boolean cancelled) {
		cancel = cancelled;
	}

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void autoLogin(YKCallBack callBack, Context context) {
		if (cancel) {
			callBack.onFailed("back");
		} else {
			callBack.onSuccess(new YKGameUser("youku-session"));
		}
	}

	public static void startYKFloat(Context context, YKCallBackWithContext callBack) {
		floatCallback = callBack;
	}

	public static void logout(Context context) {
		calls.add("logout");
	}

	public static void quit(Context context, YKCallBack callBack) {
		calls.add("quit");
		callBack.onSuccess(new Bean());
	}

	public static void doPay(Activity activity, YKPayBean bean, YKCallBack callBack) {
		payBean = bean;
		if (paid) {
			callBack.onSuccess(new Bean());
		} else {
			callBack.onFailed("pay failed");
		}
	}
}
