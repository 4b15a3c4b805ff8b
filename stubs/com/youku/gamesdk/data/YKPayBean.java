/*
 * Stand-in for the Youku game SDK's YKPayBean: the order handed to YKPlatform.doPay. Called members only.
 */
package com.youku.gamesdk.data;

public class YKPayBean {
	public String amount;
	public String appOrderId;
	public String notifyUri;
	public String productId;
	public String productName;

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
