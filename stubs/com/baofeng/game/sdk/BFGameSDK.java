/*
 * Stand-in for the Baofeng game SDK's BFGameSDK (init, sign-in, pay), which can't be had.
 * Init answers 1 unless a test sets another code; sign-in answers 1 and a ticket unless a test sets another code; pay answers 22 (not paid)
 * unless a test has set it paid (then 1).
 */
package com.baofeng.game.sdk;

import android.content.Context;

import com.baofeng.game.sdk.exception.BFCallbackListenerNullException;
import com.baofeng.game.sdk.listener.BFGameCallbackListener;
import com.baofeng.game.sdk.listener.BFPayCallbackListener;
import com.baofeng.game.sdk.vo.BFGameParamInfo;
import com.baofeng.game.sdk.vo.BFGamePayParamInfo;

public class BFGameSDK {

	private static final BFGameSDK sdk = new BFGameSDK();
	/** The last init parameters and order, for tests. */
	public static BFGameParamInfo param;
	public static BFGamePayParamInfo payParam;
	private static int loginCode = 1;
	private static int initCode = 1;
	private static boolean paid;
	private String ticket;

	/** Test-only: the code the next sign-ins answer (1 signed in, -1 failed, -103 cancelled). */
	public static void setLoginCode(int code) {
		loginCode = code;
	}

	/** Test-only: the code the next inits answer (1 done, another failed). */
	public static void setInitCode(int code) {
		initCode = code;
	}

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static BFGameSDK defaultSDK() {
		return sdk;
	}

	public void initSDK(Context context, BFGameParamInfo info, BFGameCallbackListener listener)
			throws BFCallbackListenerNullException {
		param = info;
		listener.callback(initCode, null);
	}

	public void login(Context context, BFGameCallbackListener listener) throws BFCallbackListenerNullException {
		ticket = loginCode == 1 ? "bf-ticket" : null;
		listener.callback(loginCode, null);
	}

	public String getTicket() {
		return ticket;
	}

	public void pay(Context context, BFPayCallbackListener<String> listener, BFGamePayParamInfo info)
			throws BFCallbackListenerNullException {
		payParam = info;
		listener.callback(paid ? 1 : 22, null, 0);
	}
}
