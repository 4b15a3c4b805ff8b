/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: what the game asks to pay.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {

	private String customInfo;
	private int serverId;
	private String notifyUrl;
	private float amount;

	public String getCustomInfo() {
		return customInfo;
	}
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
}
