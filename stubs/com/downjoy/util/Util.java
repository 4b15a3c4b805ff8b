/*
 * Stand-in for the Downjoy SDK (com.downjoy), a sign-in and billing service: its alert, shown as a toast.
 */
package com.downjoy.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
