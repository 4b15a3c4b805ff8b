/*
 * Builds a logout record from the SDK config, the player's role data and the login time saved in
 * the INSTALLATION preferences, then posts it as JSON to the game logout endpoint. Whatever the
 * code, the server's state code and msg go to UserLogoutListener.onFinish. A null or unparsable
 * reply becomes onFail(-101, "not response"). A new request cancels the one still held in
 * httpTask.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登出结果，上传logout用户数据到服务端
 *
 */
public class UserLogoutTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;
	private Context context;
	private UserInfoBean userInfoBean;

	public static UserLogoutTask newInstance(){
		return new UserLogoutTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, UserInfo userInfo, final UserLogoutListener listener){
		this.context = context;
		// Numeric role fields are sent as strings through String.valueOf. A null nickname becomes
		// an empty string, while zone and party names are copied as given.
		userInfoBean = new UserInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		userInfoBean.setUserId(userInfo.getUserId());
		userInfoBean.setNickName(userInfo.getNickName()==null ? "" : userInfo.getNickName());
		userInfoBean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());
		userInfoBean.setPartyName(userInfo.getPartyName());
		userInfoBean.setVipLevel(String.valueOf(userInfo.getVipLevel()));
		userInfoBean.setBalance(String.valueOf(userInfo.getBalance()));

		SharedPreferences sp = SPUtil.getSysShare(context, "INSTALLATION");
		// LogTime defaults to an empty string when no login time has been stored.
		String LogTime = sp.getString("LogTime", "");
		userInfoBean.setLoginTime(LogTime);
		// MD5 runs after every field is set and before toJsonStr, so it sees the complete record,
		// and anything it sets on the bean is part of the posted JSON.
		userInfoBean.MD5("Logout", configInfo.getGoAppKey());
		String url = "https://i.gamesdk.example/interface_v2.php?c=IGoGame&m=IGameLogout";
		String jsonData = userInfoBean.toJsonStr();
		Utils.showPriLog(Utils.DEBUG, TAG, "UserLogoutTask||doRequest,jsonData="+jsonData);

		if(httpTask != null){
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {

			@Override
			public void onResponse(String response) {
				if(response != null){
					try {

						JSONObject json = new JSONObject(response);
						JSONObject state =  json.getJSONObject("state");
						int code = state.getInt("code");
						String msg = state.getString("msg");
						// Any state code, success or not, goes to onFinish. Only a missing reply
						// or a parse problem reaches onFail.
						listener.onFinish(code, msg);
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFail(-101, "not response");
					}

					httpTask = null;
				}else{
					listener.onFail(-101, "not response");
				}
			}

			@Override
			public void onCancelled() {

				httpTask = null;

			}
		});
	}

	public boolean doCanel(){
		if(httpTask != null){
			return httpTask.cancel(true);
		}else{
			return false;
		}

	}
}
