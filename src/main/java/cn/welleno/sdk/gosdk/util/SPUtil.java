/*
 * Stores user login records, and any caller-chosen string values, in private SharedPreferences
 * files whose names the caller supplies. getUserInfo and saveUserInfo read and write the same four
 * keys, so a record saved under one spName is read back from that same name. The key strings used
 * below are lowercase literals, not the constants declared in this class.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

/**
 *  存储用户信息
 *  保存用户名、密码、id、登录时间等
 */
public class SPUtil {
    public final static String ACCOUNT = "Account";  //账户
    public final static String IKACCOUNT = "IKAccount";
    public final static String LOGINTIME = "LoginTime";  //登录时间
	//读取用户信息
	public static UserInfoBean getUserInfo(Context context,String spName) {
		SharedPreferences preferences = context.getSharedPreferences(spName,Activity.MODE_PRIVATE);
		// 读取文件中的相应数据
		String account = preferences.getString("account", null);
		String password = preferences.getString("password", "");
		String uid = preferences.getString("userid", null);
		String logintime = preferences.getString("loginTime", "");
		UserInfoBean user = null;
		// A record is returned only when both account and userid are stored; a missing password or
		// login time becomes "".
		if (account != null && uid != null) {
			user = new UserInfoBean(uid, account, password, logintime);
		} else {
			return null;
		}
		return user;
	}
	//保存用户信息
	public static void saveUserInfo(Context context, UserInfoBean user,String spName) {
		SharedPreferences preferences = context.getSharedPreferences(spName,  Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Passing null to putString removes the key, so a user with a null account or id makes a
		// later getUserInfo return null. A null user throws NullPointerException.
		editor.putString("account", user.getAccount());
		editor.putString("password", user.getPassword());
		editor.putString("userid", user.getUserId());
		editor.putString("loginTime", user.getLoginTime());
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	//获取共享参数
	public static SharedPreferences getSysShare(Context mContext, String filename) {
		return mContext.getSharedPreferences(filename, Activity.MODE_PRIVATE);
	}
	//保存共享参数
	public static void saveSysMap(Context context, String filename,
								  String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
