/* Stand-in for the QiKu pay SDK's order (what pay is asked to bill). */
package com.android.qikupaysdk;

public class PayParams {

	String waresid;
	String cpOrder;
	int price;

	public void setAppId(String appId) {
	}

	public void setAppKey(String appKey) {
	}

	public void setWaresid(String waresid) {
		this.waresid = waresid;
	}

	public void setCpOrder(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	public void setCpPrivate(String cpPrivate) {
	}

	public void setNotifyUrl(String notifyUrl) {
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
