package cn.welleno.sdk.gosdk.task;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

/**
 * Listener for UserInfo
 *
 */
public interface UserInfoListener {

	/**
	 * This callback will be called when got userinfo successed
	 *
	 * @param msg
	 *            UserInfoBean
	 */
	public void onGotUserInfo(UserInfoBean msg);
	
	/**
	 * called when the request fails
	 * @param code
	 * @param msg
	 */
	public void onGotFail(int code, String msg);

}
