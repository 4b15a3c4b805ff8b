/*
 * Answers whether the device's active network is connected, or merely available.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	/**
	 * 是否已连上网络
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Stricter than isNetworkAvailable: it requires a live connection, not just a network that
		// could be used.
		return info != null && info.isConnected();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so both checks
		// return false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
