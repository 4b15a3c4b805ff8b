/*
 * Receives the result of exchanging a channel login for a GO account.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.common.SdkUserInfo;

/**
 * 渠道登录后获取GO账号的回调
 */
public interface UserInfoListener {

	/**
	 * @param userInfo 服务端返回的用户信息，请求取消时为null
	 */
	void onGotUserInfo(SdkUserInfo userInfo);

	/**
	 * Called instead of onGotUserInfo when the request fails.
	 */
	void onGotFail(int code, String msg);
}
