/*
 * Stand-in for the OPPO game center SDK (com.nearme), a sign-in and billing service. Sign-in answers
 * onSuccess, then the user's data and OAuth token (onFailure when a test cancels it); Kebi pay answers
 * onFailure (cancelled) unless a test set it paid; role data answers onSuccess.
 */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GameCenterSDK {

	/** What the game called, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static final GameCenterSDK sdk = new GameCenterSDK();
	private static boolean paid;
	private static boolean cancelled;
	private String accessToken;

	/** Test-only: the next pay is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: the user cancels the next sign-in. */
	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	public static void init(GameCenterSettings settings, Context context) {
		calls.add("init");
	}

	public static GameCenterSDK getInstance() {
		return sdk;
	}

	public static void setmCurrentContext(Context context) {
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		if (cancelled) {
			cancelled = false;
			callback.onFailure("login cancelled", 1004);
		} else {
			accessToken = "{\"oauth_token\":\"oppo_token_1001\",\"oauth_token_secret\":\"oppo_secret_1001\"}";
			callback.onSuccess("login success", 1001);
		}
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		callback.onSuccess("{\"id\":\"oppo_1001\",\"nickname\":\"oppo user\"}", 1001);
	}

	public String doGetAccessToken() {
		return accessToken;
	}

	public void doKebiPay(ApiCallback callback, PayInfo payInfo, Activity activity) {
		calls.add("pay " + payInfo.getOrder() + " " + payInfo.getAmount());
		if (paid) {
			paid = false;
			callback.onSuccess("paid", 1001);
		} else {
			callback.onFailure("pay cancelled", 1004);
		}
	}

	public void doSubmitExtendInfo(ApiCallback callback, String extendInfo, Activity activity) {
		calls.add("submit " + extendInfo);
		callback.onSuccess("submitted", 1001);
	}

	public void doShowSprite(Activity activity) {
		calls.add("showSprite");
	}

	public void doDismissSprite(Activity activity) {
		calls.add("dismissSprite");
	}
}
