/*
 * Exchanges a channel login for a GO account. The channel session ID and uin, plus the device
 * code, go into a signed SdkUserInfo, which is posted through a UserInfoTask. The result reaches
 * the UserInfoListener. The task is kept so that doCancel can stop it.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 渠道SDK登录成功后，用渠道的会话ID和用户标识向服务端获取GO账号
 */
public class GotUserInfoTask {

	private UserInfoTask userInfoTask;

	public static GotUserInfoTask newInstance() {
		return new GotUserInfoTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, String sessionId, String uin,
			UserInfoListener listener) {
		SdkUserInfo userInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		userInfo.setSessionId(sessionId);
		userInfo.setUin(uin);
		// A digest of the package name and device ID, from Utils.getPhoneCode.
		userInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
		userInfo.MD5("LogoutOther", configInfo.getGoAppKey());
		userInfoTask = UserInfoTask.newInstance();
		userInfoTask.doRequest(context, SdkBaseInfo.OTHER_URL + SdkBaseInfo.GoGameActivation,
				userInfo.toJsonStr(), listener);
	}

	/**
	 * Returns false when no request has been started yet.
	 */
	public boolean doCancel() {
		return userInfoTask != null && userInfoTask.doCancel();
	}
}
