/*
 * Static helpers for the game shell that read the package name, version name and network state and
 * show toasts, all through one Context stored by setContext. setContext must run before any other
 * method, since each one dereferences that field.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 游戏壳工具类：包名、版本号、网络状态、提示
 */
public class Utils {

	private static Context _context;

	public static void setContext(Context context) {
		_context = context;
	}

	public static String getPackageName() {
		return _context.getPackageName();
	}

	public static String getVersionName() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields an empty string instead of an exception.
			return "";
		}
	}

	private static NetworkInfo getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected() {
		NetworkInfo info = getNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getNetworkInfo();
		// Checks only the type of the active network, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void showShort(String msg) {
		Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
	}
}
