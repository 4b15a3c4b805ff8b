/*
 * Request body for fetching an order number: the common base fields plus the user ID and the
 * game's pass-through string.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务端申请订单号时提交的数据
 */
public class PayInfoBean extends SdkBaseInfo {

	private String userId;
	private String order_sign;	// 游戏透传参数

	public PayInfoBean(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	public String toJsonStr() {
		JSONObject json = toJson();
		try {
			// A null value removes the key in org.json, so an unset user ID or order sign is left
			// out of the body.
			json.put("USER_ID", userId);
			json.put("ORDER_SIGN", order_sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setOrder_sign(String order_sign) {
		this.order_sign = order_sign;
	}
}
