/*
 * Stateless helpers for the SDK. Logging passes through a single gate on GoGameSDK.isDebugLog, and
 * the private-data variant also needs ConfigInfo.isDebug. The file also provides MD5 hashing,
 * reading asset properties and manifest meta-data, a device digest, the version name, orientation,
 * and checks for email format and Chinese characters. Most lookups return "" or null on failure
 * instead of throwing.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.common.ConfigInfo;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * SDK工具类：日志、提示、签名、配置读取和输入校验
 */
public class Utils {

	public static final int DEBUG = 1;
	/**
	 * The log level that showLog sends to Log.e; any other level goes to Log.d.
	 */
	public static final int ERROE = 2;
	private static final String TAG = "GoGameSDK";

	/**
	 * 打印日志，GoGameSDK关闭日志时不打印
	 */
	public static void showLog(int level, String tag, String msg) {
		// When SDK logging is off, nothing is written at any level.
		if (!GoGameSDK.isDebugLog()) {
			return;
		}
		if (level == ERROE) {
			Log.e(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}

	/**
	 * 打印含用户数据的日志，仅在线上调试时打印
	 */
	public static void showPriLog(int level, String tag, String msg) {
		// Needs both ConfigInfo.isDebug and GoGameSDK.isDebugLog, because it passes through
		// showLog as well.
		if (ConfigInfo.isDebug()) {
			showLog(level, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		// A null tag falls back to the default tag.
		showLog(DEBUG, tag == null ? TAG : tag, msg);
	}

	public static void Log(String tag, String msg) {
		showLog(DEBUG, tag, msg);
	}

	public static void warn(String tag, String msg) {
		// Calls Log.w directly but checks the same flag as showLog.
		if (GoGameSDK.isDebugLog()) {
			Log.w(tag, msg);
		}
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 32位小写MD5
	 */
	public static String getMD5(String str) {
		try {
			// A null input throws inside the try block and ends in the null return below.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so the result is always 32 lowercase hex characters.
				// For example, byte 0x0a becomes "0a", not "a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including null input, gives null rather than an exception.
			return null;
		}
	}

	/**
	 * 读取assets下的配置文件，没有时返回null
	 */
	public static Properties getProperties(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Properties pro = new Properties();
			pro.load(in);
			in.close();
			return pro;
		} catch (Exception e) {
			// Logs through Log.w directly, so this message appears even when SDK logging is off.
			Log.w(TAG, fileName + " not found");
			return null;
		}
	}

	/**
	 * 读取主配置文件中application的meta-data，没有时返回""
	 */
	public static String getChannelCode(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Meta-data that is not a string comes back through String.valueOf. For example, an
			// integer value 100 is returned as "100".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 设备标识的MD5
	 */
	public static String getPhoneCode(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The package name is prefixed, so the same device yields different digests in different
		// apps. A null device ID hashes the package name alone.
		return getMD5(context.getPackageName() + (id == null ? "" : id));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package cannot be found.
			return "";
		}
	}

	/**
	 * 当前是否横屏
	 */
	public static boolean isLand(Context context) {
		// Returns false for portrait and for an undefined orientation.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean checkEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 是否含有中文
	 */
	public static boolean isChinese(String str) {
		// find succeeds on any single character in U+4E00–U+9FA5. For example, "abc中" is true and
		// "abc" is false.
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
	}
}
