/*
 * Stand-in for the 91 (Nd) platform SDK's NdCommplatform (init, sign-in, pay, pause, exit), which can't be had.
 * Init answers 0; sign-in answers 0 with a session unless a test sets another code; pay answers -18004
 * (cancelled) unless a test has set it paid (then 0).
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.ArrayList;
import java.util.List;

public class NdCommplatform {

	private static final NdCommplatform instance = new NdCommplatform();
	/** What the SDK was asked, and the last init parameters and order, for tests. */
	public static final List<String> calls = new ArrayList<String>();
	public static NdAppInfo appInfo;
	public static NdBuyInfo buyInfo;
	private static int loginCode = 0;
	private static boolean paid;
	private boolean login;

	/** Test-only: the code the next sign-ins answer (0 signed in). */
	public static void setLoginCode(int code) {
		loginCode = code;
	}

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndSetDebugMode(int mode) {
	}

	public void ndSetScreenOrientation(int orientation) {
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appInfo = info;
		listener.onComplete(0);
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		login = loginCode == 0;
		listener.finishLoginProcess(loginCode);
	}

	public String getSessionId() {
		return login ? "nd-session" : null;
	}

	public String getLoginUin() {
		return login ? "91001" : null;
	}

	public void ndUniPay(NdBuyInfo info, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		buyInfo = info;
		listener.finishPayProcess(paid ? 0 : -18004);
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		calls.add("ndPause");
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		calls.add("ndExit");
		listener.onComplete();
	}

	public void ndLogout(int flag, Context context) {
		login = false;
		calls.add("ndLogout");
	}
}
