/*
 * Posts a JSON body to a given URL and turns the reply into an SdkUserInfo for a UserInfoListener.
 * Each doRequest cancels any request still held in httpTask before starting a new one. The
 * response and cancel callbacks clear that field, so one instance tracks at most one pending
 * request, which doCancel can stop.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果返回，获取用户信息
 *
 */
public class UserInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;


	public static UserInfoTask newInstance(){
		return new UserInfoTask();
	}

	public void doRequest(Context context, String url, String jsonData, final UserInfoListener listener){
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,jsonData="+jsonData);

		if(httpTask != null){
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {

			@Override
			public void onResponse(String response) {
				if(response != null){
					JSONObject json;
					try {
						json = new JSONObject(response);
						JSONObject state =  json.getJSONObject("state");
						int code = state.getInt("code");
						// Only state.code 1 counts as success. Any other code goes to onGotFail
						// with the server's msg, so code 0 reaches onGotFail(0, msg).
						if(code == 1){
							JSONObject data =  json.getJSONObject("data");
							SdkUserInfo userInfo = SdkUserInfo.JsonToUserInfo(data);
							listener.onGotUserInfo(userInfo);
						}else{
							listener.onGotFail(code, state.getString("msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					}
				}else{
					listener.onGotFail(503,
							"请求超时，请检查联网状态后重试！");
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onGotUserInfo(null);
				httpTask = null;

			}
		});
	}

	public boolean doCancel(){
		if(httpTask != null){
			return httpTask.cancel(true);
		}else{
			return false;
		}

	}
}
