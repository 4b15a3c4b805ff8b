/*
 * Stand-in for the Downjoy SDK (com.downjoy), a sign-in and billing service. Init is done on the main
 * looper's next turn; sign-in answers 2000 with a user (2002 when a test cancels it); pay answers 2001
 * (not paid) unless a test set it paid (2000); the exit dialog answers 2000 (the user quits).
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Downjoy {

	/** What the game called, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static Downjoy downjoy;
	private static boolean paid;
	private static boolean cancelled;
	private LogoutListener logoutListener;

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
		downjoy.logoutListener.onLogoutSuccess();
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey, final InitListener listener) {
		downjoy = new Downjoy();
		calls.add("init " + merchantId + " " + appId + " " + serverSeqNum);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitComplete();
			}
		});
		return downjoy;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Context context, CallbackListener<LoginInfo> listener) {
		if (cancelled) {
			cancelled = false;
			listener.callback(2002, new LoginInfo(null, null, null, null, "login cancelled"));
		} else {
			listener.callback(2000, new LoginInfo("dcn_1001", "dcn user", "dcn nick", "dcn_token_1001", null));
		}
	}

	public void openPaymentDialog(Context context, float money, String productName, String body, String transNo,
			CallbackListener<String> listener) {
		calls.add("pay " + transNo + " " + money);
		if (paid) {
			paid = false;
			listener.callback(2000, "paid");
		} else {
			listener.callback(2001, "not paid");
		}
	}

	public void openExitDialog(Context context, CallbackListener<String> listener) {
		calls.add("exit");
		listener.callback(2000, "exit");
	}

	public void resume(Activity activity) {
		calls.add("resume");
	}

	public void pause() {
		calls.add("pause");
	}

	public void destroy() {
		calls.add("destroy");
	}
}
