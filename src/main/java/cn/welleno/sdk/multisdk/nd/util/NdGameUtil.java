/*
 * Validates a PayInfo plus an order number and turns them into an NdBuyInfo for a purchase with a
 * fixed count of one. Each failed check shows a short Toast with the reason and returns null, so
 * callers must treat null as a rejection that has already been shown to the user.
 */
package cn.welleno.sdk.multisdk.nd.util;

import android.content.Context;
import android.widget.Toast;

import cn.welleno.api.PayInfo;

import com.nd.commplatform.entry.NdBuyInfo;

public class NdGameUtil {

	/**
	 * 检查支付信息并生成NdBuyInfo
	 * 
	 * @param context
	 *            上下文
	 * @param payInfo
	 *            支付信息
	 * @param orderNumber
	 *            订单号
	 * @return 校验通过时返回NdBuyInfo，否则返回null
	 */
	public static NdBuyInfo checkBuyInfo(Context context, PayInfo payInfo, String orderNumber) {
		String productId = payInfo.getProductId();
		String productName = payInfo.getProductName();
		// The amount becomes text through String.valueOf and is parsed back into a double below,
		// so the checks work on the same value that is later stored as the price.
		String productPrice = String.valueOf(payInfo.getAmount());
		String productCount = "1";
		String payDescription = payInfo.getProductMsg();
		
		if (orderNumber == null || orderNumber.trim().equals("".trim())) {
			Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
			return null;
		}

		if (productPrice == null || productPrice.trim().equals("".trim())) {
			Toast.makeText(context, "商品单价不能为空", Toast.LENGTH_SHORT).show();
			return null;
		}

		// Double.parseDouble throws NumberFormatException on text that is not a number, and
		// nothing here catches it.
		double price = Double.parseDouble(productPrice);
		// Prices below 0.01 are rejected, so 0.005 fails while 0.01 passes.
		if (price < 0.01) {
			Toast.makeText(context, "商品单价不能小于0.01个91豆", Toast.LENGTH_SHORT)
					.show();
			return null;
		}

		if (productCount == null || productCount.trim().equals("".trim())) {
			Toast.makeText(context, "商品个数不能为空", Toast.LENGTH_SHORT).show();
			return null;
		}

		int count = Integer.parseInt(productCount);
		if (count < 1) {
			Toast.makeText(context, "所购买的商品个数不能小于1", Toast.LENGTH_SHORT).show();
			return null;
		}

		// The total is price times count, so a price of 2000 with a count of 1 gives 2000 and
		// passes, while 1000000.5 is over one million and is rejected.
		if (price * count > 1e6) {
			Toast.makeText(context, "单笔交易额不能大于1000000个91豆",
					Toast.LENGTH_SHORT).show();
			return null;
		}

		NdBuyInfo buyinfo = new NdBuyInfo();
		buyinfo.setSerial(orderNumber);
		buyinfo.setProductId(productId);
		buyinfo.setProductName(productName);
		buyinfo.setProductPrice(price);
		buyinfo.setCount(count);
		buyinfo.setPayDescription(payDescription);
		return buyinfo;
	}

}
