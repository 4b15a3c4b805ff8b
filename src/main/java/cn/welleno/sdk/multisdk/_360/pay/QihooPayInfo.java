/*
 * Holds the values for a 360 SDK payment: the user's token and 360 ID, the amount, the product,
 * the game's order ID and callback URI, the game and user names, and a pass-through value. Every
 * field is a String with no checks, including the amount.
 */
package cn.welleno.sdk.multisdk._360.pay;

/**
 * 360SDK支付信息
 */
public class QihooPayInfo {

	private String accessToken;		// 用户的access token
	private String qihooUserId;		// 360用户ID
	/**
	 * Text in fen, so 6.00 yuan is "600".
	 */
	private String moneyAmount;		// 金额，单位：分
	private String productName;		// 商品名称
	private String productId;		// 商品ID
	private String appOrderId;		// 游戏订单号
	private String notifyUri;		// 支付结果通知地址
	private String appName;			// 游戏名称
	private String appUserName;		// 游戏用户名
	private String appUserId;		// 游戏用户ID
	private String appExt1;			// 游戏透传参数

	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getQihooUserId() {
		return qihooUserId;
	}
	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}
	public String getMoneyAmount() {
		return moneyAmount;
	}
	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getAppOrderId() {
		return appOrderId;
	}
	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
	public String getNotifyUri() {
		return notifyUri;
	}
	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppUserName() {
		return appUserName;
	}
	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}
	public String getAppUserId() {
		return appUserId;
	}
	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}
	public String getAppExt1() {
		return appExt1;
	}
	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}
}
