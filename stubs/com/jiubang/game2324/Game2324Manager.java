/*
 * Stand-in for the 2324 game SDK's Game2324Manager (sign-in and billing), which can't be had here.
 * Init answers 1; sign-in answers code 1 with a token and sid (or a failure code a test sets);
 * Recharge answers with no order id (not paid) unless a test sets paid.
 */
package com.jiubang.game2324;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Game2324Manager {

	/** What the SDK was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the code the next sign-in answers (1 signed in). */
	public static int loginCode = 1;
	/** Set by tests only: pay answers paid. */
	public static boolean paid = false;
	private static final Game2324Manager instance = new Game2324Manager();

	public static Game2324Manager getInstance() {
		return instance;
	}

	public void Init(Context context, int gameId, int cpId, String version, InitCallBack callBack) {
		calls.add("Init " + gameId + " " + cpId);
		callBack.callback(1);
	}

	public int getChannelid() {
		return 0;
	}

	public void Login(Activity activity, LoginCallBack callBack) {
		calls.add("Login");
		callBack.callback(loginCode, loginCode == 1 ? "g2324_token_1" : null, loginCode == 1 ? "g2324_sid_1" : null);
	}

	public void Recharge(Activity activity, float amount, RechargeCallBack callBack, String cpOrderId) {
		calls.add("Recharge " + cpOrderId + " " + amount);
		callBack.callback(paid ? "2324" + cpOrderId : null);
	}

	public void ClearUserInfo() {
		calls.add("ClearUserInfo");
	}

	public void showFloatbar() {
		calls.add("showFloatbar");
	}

	public void hideFloatbar() {
		calls.add("hideFloatbar");
	}

	public void destroy() {
		calls.add("destroy");
	}
}
