/* Stand-in for the QiKu pay SDK's signed-in account. */
package com.android.qikupaysdk;

public class AccountBean {

	final String openId;

	AccountBean(String openId) {
		this.openId = openId;
	}
}
