/*
 * Builds the query-string URL for web payment. The base form carries the pay type, order ID, user,
 * product name and amount. The card form appends the card type, number and password. Every string
 * value is URL-encoded as UTF-8, while the int pay type is written as it is.
 */
package cn.welleno.sdk.gosdk.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页支付信息：支付方式1支付宝、2充值卡、3财付通
 */
public class PayWebBean {

	public static final String PAY_URL = "http://i.welleno.cn/pay.php?";	// 网页支付地址

	private String user_id;
	private String order_id;
	private String order_name;
	private String order_amount;
	private int type;
	private String card_type;
	private String card_number;
	private String card_password;

	/**
	 * 支付宝、财付通的支付地址
	 */
	public static String getPayUrl(PayWebBean bean) {
		// Example: type 1, order_id A1, user_id u9, order_name "gold pack" and amount 6 give
		// PAY_URL followed by
		// pay_type=1&order_id=A1&user_id=u9&order_name=gold+pack&order_amount=6.
		return PAY_URL + "pay_type=" + bean.getType() + "&order_id=" + encode(bean.getOrder_id())
				+ "&user_id=" + encode(bean.getUser_id()) + "&order_name=" + encode(bean.getOrder_name())
				+ "&order_amount=" + encode(bean.getOrder_amount());
	}

	/**
	 * 充值卡的支付地址
	 */
	public static String getPayUrl(PayWebBean bean, String cardNumber, String cardPassword, String cardType) {
		// The card values come from the parameters, not from the bean's card fields, which this
		// method never reads.
		return getPayUrl(bean) + "&card_type=" + encode(cardType) + "&card_number=" + encode(cardNumber)
				+ "&card_password=" + encode(cardPassword);
	}

	/**
	 * Null becomes "" so the parameter is still present but empty. URLEncoder turns a space into +
	 * and & into %26. For example, "a b&c" becomes "a+b%26c".
	 */
	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded value.
			return value;
		}
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getCard_password() {
		return card_password;
	}
	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}
}
