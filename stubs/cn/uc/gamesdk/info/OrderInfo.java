/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: a pay's result.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {

	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}
	public float getOrderAmount() {
		return orderAmount;
	}
	public int getPayWay() {
		return 1;
	}
	public String getPayWayName() {
		return "stand-in";
	}
}
