/*
 * Stand-in for the Baofeng game SDK's BFGamePayParamInfo: the order handed to pay. Called members only.
 */
package com.baofeng.game.sdk.vo;

public class BFGamePayParamInfo {
	public String cpBillNo;
	public String extra;
	public double cpBillMoney;
	public String notifyUrl;

	public void setCpBillNo(String cpBillNo) {
		this.cpBillNo = cpBillNo;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setCpBillMoney(double cpBillMoney) {
		this.cpBillMoney = cpBillMoney;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
