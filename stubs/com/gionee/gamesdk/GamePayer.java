/*
 * Stand-in for the Gionee (Amigo) game SDK's GamePayer (the pay screen), which can't be had.
 * Pay answers cancelled unless a test has set it paid.
 */
package com.gionee.gamesdk;

import android.app.Activity;

public class GamePayer {

	/** The last order paid, for tests. */
	public static OrderInfo order;
	private static boolean paid;

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public GamePayer(Activity activity) {
	}

	public void pay(OrderInfo orderInfo, GamePayCallback callback) {
		order = orderInfo;
		if (paid) {
			callback.onPaySuccess();
		} else {
			callback.onPayCancel();
		}
	}

	public void onDestroy() {
		GamePlatform.calls.add("onDestroy");
	}

	public abstract class GamePayCallback {
		public abstract void onPaySuccess();

		public abstract void onPayCancel();

		public abstract void onPayFail(String resultInfo);
	}
}
