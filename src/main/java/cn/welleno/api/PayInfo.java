/*
 * Holds one payment request: the paying role, the product, its unit price and quantity, the amount
 * in yuan and a pass-through string for the game. Nothing here calculates anything, so amount is
 * stored on its own and is never derived from productPrice times count.
 */
package cn.welleno.api;

/**
 * 支付信息
 */
public class PayInfo {

	private UserInfo userInfo;	// 支付的用户
	private String productId;	// 商品ID
	private String productName;	// 商品名称
	private String productMsg;	// 商品简介
	private double productPrice;// 商品单价
	private int count;			// 商品数量
	/**
	 * Boxed, so getAmount returns null until setAmount has been called, and unboxing that null
	 * would throw NullPointerException.
	 */
	private Double amount;		// 支付金额（元）
	private String paramStr;	// 游戏透传参数

	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductMsg() {
		return productMsg;
	}
	public void setProductMsg(String productMsg) {
		this.productMsg = productMsg;
	}
	public double getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Double getAmount() {
		return amount;
	}
	/**
	 * Takes a primitive double that is autoboxed into the Double field, so this setter can never
	 * store null.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getParamStr() {
		return paramStr;
	}
	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}
}
