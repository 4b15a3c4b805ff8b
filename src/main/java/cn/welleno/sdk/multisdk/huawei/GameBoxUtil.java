/*
 * Builds and starts a Huawei payment from a price, product details and a merchant order id. Six
 * request fields are signed with RSA using the configured app secret. They are then sent with the
 * signature and fixed display options through MobileSecurePayHelper, whose handler receives the
 * result. startPay only forwards to pay.
 */
package cn.welleno.sdk.multisdk.huawei;

import android.app.Activity;

import cn.welleno.sdk.common.ConfigInfo;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class GameBoxUtil {
	public static final String TAG = GameBoxUtil.class.getSimpleName();

	/**
	 * Read by pay for the app id, the app key and the signing secret, so it must be assigned
	 * before any payment.
	 */
	private static ConfigInfo configInfo;
	
	
	/**
	 * 支付
	 * @param activity
	 * @param price 价格
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param requestId 商户订单号
	 * @param payHandler 支付回调
	 */
	public static void pay(Activity activity, String price, String productName, String productDesc,
			String requestId, IPayHandler payHandler) {

		// 请开发者务必在您的服务端程序中进行支付验签,防止数据被篡改
		Map<String, String> mapParams = new HashMap<String, String>();
		// The app key goes out as userID and the app id as applicationID. These six entries are
		// what gets signed, so they must carry the same values as the matching keys in payParams.
		mapParams.put("userID", configInfo.getAppkey());
		mapParams.put("applicationID", configInfo.getAppid());
		mapParams.put("amount", price);
		mapParams.put("productName", productName);
		mapParams.put("productDesc", productDesc);
		mapParams.put("requestId", requestId);

		// 获取参数的签名字串
		String noSign = HuaweiPayUtil.getSignData(mapParams);
		DebugConfig.d("startPay", "签名参数noSign\ufffd?" + noSign);

		String sign = Rsa.sign(noSign, configInfo.getAppSecret());// 对参数签名
		DebugConfig.d("startPay", "签名\ufffd? " + sign);

		// userName, serviceCatalog, showLog and screentOrient are sent with the request but are
		// not part of the signed data.
		Map<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("amount", price);
		payParams.put("productName", productName);
		payParams.put("requestId", requestId);
		payParams.put("productDesc", productDesc);
		payParams.put("userName", "样例网络公司");


		payParams.put("applicationID", configInfo.getAppid());
		payParams.put("userID", configInfo.getAppkey());
		payParams.put("sign", sign);
		payParams.put("serviceCatalog", "X6");
		payParams.put("showLog", true);
		payParams.put("screentOrient", 2);
		DebugConfig.d("startPay", "支付请求参数 : " + payParams.toString());

		IHuaweiPay mHuaweiPay = new MobileSecurePayHelper();
		mHuaweiPay.startPay(activity, payParams, payHandler);
	}

	public static void startPay(Activity activity, String price, String productName, String productDesc,
			String requestId, IPayHandler payHandler) {
			pay(activity, price, productName, productDesc, requestId, payHandler);

	}

}
