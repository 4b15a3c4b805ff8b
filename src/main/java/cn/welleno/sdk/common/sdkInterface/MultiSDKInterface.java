/*
 * Common login, payment and logout entry points that each channel SDK adapter implements. Results
 * come back through the listener passed in, not through return values.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

/**
 * 各渠道SDK的登录、支付、注销接口
 */
public interface MultiSDKInterface {

	void login(Context context, ResultListener listener);

	void pay(Context context, PayInfo payInfo, ResultListener listener);

	void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);
}
