/*
 * Posts an order request and reports the order number, or a failure, through PayInfoListener. One
 * HttpTask is kept per instance: doRequest cancels any pending one first, and both callbacks clear
 * the field afterwards.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay info
 *
 */
public class PayInfoTask {
	
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	/**
	 * Get a new instance of PayInfoTask
	 *
	 * @return
	 */
	public static PayInfoTask newInstance() {
		return new PayInfoTask();
	}

	/**
	 * Http task
	 * 
	 * @param context
	 * @param url
	 *            Request URL
	 * @param jsonData
	 *            Json data which needed to post
	 * @param listener
	 *            Http listener
	 */

	public void doRequest(Context context, String url, String jsonData,
			final PayInfoListener listener) {

		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="
				+ jsonData);
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject stateJson = json.getJSONObject("state");
						int code = stateJson.getInt("code");
						// State code 1 is the only success, and any other code is passed on with
						// the server's msg. Example:
						// {"state":{"code":1},"data":{"order_number":"A1"}} yields
						// onGotOrderNumber("A1").
						if (code == 1) {
							JSONObject dataJson = json.getJSONObject("data");
							String orderNumber = dataJson.getString("order_number");
							listener.onGotOrderNumber(orderNumber);
						} else {
							listener.onGotFail(code, stateJson.getString("msg"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not JSON, or that lacks a key, is reported as 503 with a
						// timeout message. This includes a missing data or order_number on
						// success.
						listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				// On cancel the success callback gets null, so listeners must handle a null order
				// number.
				listener.onGotOrderNumber(null);
				httpTask = null;
			}

		});
	}

	/**
	 * Cancel http request
	 */
	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		} else {
			return false;
		}
	}
	
}
