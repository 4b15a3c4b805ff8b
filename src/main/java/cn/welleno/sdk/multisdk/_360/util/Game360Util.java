/*
 * Builds the Intents that open the 360 SDK's ContainerActivity for login and for payment, and
 * reads the authorization code out of the login result JSON. All methods are static and keep no
 * state. The two Intent builders differ only in the extras they put in the Bundle.
 */
package cn.welleno.sdk.multisdk._360.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk._360.pay.QihooPayInfo;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360SDK登录、支付的Intent，及登录结果的解析
 */
public class Game360Util {

	private final static String TAG = "GameSDK_360";

	/**
	 * 从登录回调的数据 {"errno":0,"data":{"code":"..."}} 中取出授权码
	 * @return 授权码，登录失败或取消时为null
	 */
	public static String parseAuthorizationCode(Context context, String data) {
		// Stays null unless errno is exactly 0, so a non-zero errno, malformed JSON or a missing
		// data.code all give null. For example, {"errno":0,"data":{"code":"abc"}} returns "abc",
		// while {"errno":1} returns null.
		String authorizationCode = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getInt("errno") == 0) {
				authorizationCode = json.getJSONObject("data").getString("code");
			}
		} catch (JSONException e) {
			// The exception is only logged, so the caller sees null, the same result as a non-zero
			// errno.
			Utils.showLog(Utils.ERROE, TAG, "parseAuthorizationCode:" + e.getMessage());
		}
		return authorizationCode;
	}

	/**
	 * 获取登录Intent
	 */
	public static Intent getLoginIntent(Context context, boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putInt("function_code", 257);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 获取支付Intent
	 */
	public static Intent getPayIntent(Context context, QihooPayInfo payInfo, boolean isLandScape, boolean isFixed) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("is_fixed", isFixed);
		// payInfo must be non-null. Each getter's value is put as a String, including amount, so
		// the amount travels in whatever unit and format QihooPayInfo already holds; nothing is
		// converted here.
		bundle.putString("access_token", payInfo.getAccessToken());
		bundle.putString("qihoo_user_id", payInfo.getQihooUserId());
		bundle.putString("amount", payInfo.getMoneyAmount());
		bundle.putString("product_name", payInfo.getProductName());
		bundle.putString("product_id", payInfo.getProductId());
		bundle.putString("app_order_id", payInfo.getAppOrderId());
		bundle.putString("notify_uri", payInfo.getNotifyUri());
		bundle.putString("app_name", payInfo.getAppName());
		bundle.putString("app_user_name", payInfo.getAppUserName());
		bundle.putString("app_user_id", payInfo.getAppUserId());
		bundle.putString("app_ext_1", payInfo.getAppExt1());
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
}
