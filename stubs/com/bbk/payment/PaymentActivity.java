/*
 * Stand-in for vivo's (BBK) payment SDK screen PaymentActivity, which can't be had.
 * It finishes at once: RESULT_CANCELED unless a test has set it paid (then RESULT_OK).
 */
package com.bbk.payment;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	private static boolean paid;

	/** Test-only: the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
