/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service. Sign-in
 * answers LOGIN with a player (CANCEL when a test cancels it); pay answers onPayFail unless a test set it
 * paid (onPaySuccess).
 */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.util.ArrayList;
import java.util.List;

public class WandouGamesApi {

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

	public static class Builder {

		public Builder(Context context, long appId, String appKey) {
		}

		public WandouGamesApi create() {
			return new WandouGamesApi();
		}
	}

	public static void initPlugin(Context context, long appId, String appKey) {
		calls.add("initPlugin " + appId);
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void init(Activity activity) {
		calls.add("init");
	}

	public void onResume(Activity activity) {
		calls.add("onResume");
	}

	public void onPause(Activity activity) {
		calls.add("onPause");
	}

	public void login(OnLoginFinishedListener listener) {
		if (cancelled) {
			cancelled = false;
			listener.onLoginFinished(LoginFinishType.CANCEL, null);
		} else {
			listener.onLoginFinished(LoginFinishType.LOGIN, new UnverifiedPlayer("wdj_1001", "wdj_token_1001"));
		}
	}

	public void pay(Activity activity, String productName, long price, String orderId, OnPayFinishedListener listener) {
		calls.add("pay " + orderId + " " + price + " " + productName);
		if (paid) {
			paid = false;
			listener.onPaySuccess(new PayResult());
		} else {
			listener.onPayFail(new PayResult());
		}
	}
}
