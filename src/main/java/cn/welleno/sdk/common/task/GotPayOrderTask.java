/*
 * Asks the server for an order number before a channel payment. It builds a PayInfoBean from the
 * config and the payment's user and pass-through string, signs it, and posts it through a
 * PayInfoTask. The order ID arrives through the PayInfoListener. The task is kept so that doCanel
 * can stop the request later.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;

/**
 * 渠道支付前向服务端获取订单号
 */
public class GotPayOrderTask {

	private PayInfoTask payInfoTask;

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, PayInfo payInfo, PayInfoListener listener) {
		PayInfoBean payInfoBean = new PayInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		// Throws NullPointerException if the payment has no UserInfo. String.valueOf turns a null
		// user ID into the text "null".
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		// Called after the fields are filled and before toJsonStr serialises the bean.
		payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());
		payInfoTask = PayInfoTask.newInstance();
		payInfoTask.doRequest(context, SdkBaseInfo.GO_ORDER_URL + SdkBaseInfo.GetOrderNumber,
				payInfoBean.toJsonStr(), listener);
	}

	/**
	 * Returns false when doRequest has never run, because there is then no task to cancel.
	 */
	public boolean doCanel() {
		return payInfoTask != null && payInfoTask.doCanel();
	}
}
