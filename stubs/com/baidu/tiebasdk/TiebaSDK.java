/*
 * Stand-in for the Baidu Tieba (forum bar) SDK com.baidu.tiebasdk.TiebaSDK: opening a bar shows its name.
 * Written from its caller (SuspensionWindow).
 */
package com.baidu.tiebasdk;

import android.content.Context;
import android.widget.Toast;

public class TiebaSDK {

	public static void openBar(Context context, String barName) {
		Toast.makeText(context, "贴吧：" + barName, Toast.LENGTH_SHORT).show();
	}

	public static void syncLogin(String accountName, String bduss, String accessToken, String uid, Context context) {
	}
}
