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
	 * @param userInfo
	 *            UserInfoBean
	 */
	public void onGotUserInfo(UserInfoBean userInfo);
	
	/**
	 * called when the request fails
	 * @param code
	 * @param msg
	 */
	public void onGotFail(int code, String msg);

}
