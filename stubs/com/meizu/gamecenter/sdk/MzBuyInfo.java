/* Stand-in for the Meizu game center SDK's order (what pay is asked to bill). */
package com.meizu.gamecenter.sdk;

public class MzBuyInfo {

	String orderId;
	String orderAmount;

	/**
	 * In this stub, this setter and the others after it, except setOrderAmount and setOrderId,
	 * drop their argument and only return this, whereas the SDK's order keeps each value.
	 */
	public MzBuyInfo setBuyCount(int buyCount) {
		return this;
	}

	public MzBuyInfo setCpUserInfo(String cpUserInfo) {
		return this;
	}

	public MzBuyInfo setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
		return this;
	}

	public MzBuyInfo setOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}

	public MzBuyInfo setPerPrice(String perPrice) {
		return this;
	}

	public MzBuyInfo setProductBody(String productBody) {
		return this;
	}

	public MzBuyInfo setProductId(String productId) {
		return this;
	}

	public MzBuyInfo setProductSubject(String productSubject) {
		return this;
	}

	public MzBuyInfo setProductUnit(String productUnit) {
		return this;
	}

	public MzBuyInfo setSign(String sign) {
		return this;
	}

	public MzBuyInfo setSignType(String signType) {
		return this;
	}

	public MzBuyInfo setCreateTime(long createTime) {
		return this;
	}

	public MzBuyInfo setAppid(String appid) {
		return this;
	}

	public MzBuyInfo setUserUid(String userUid) {
		return this;
	}

	public MzBuyInfo setPayType(int payType) {
		return this;
	}
}
