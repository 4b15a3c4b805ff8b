/*
 * Tests the payment screens. The game's pay call opens PayView, which first gets an order number
 * from the backend, reported as 2001. Alipay and Tenpay then open PayWebView on the order's URL,
 * while card pay goes through PayCardView, whose fields are checked before its result comes back.
 * Closing either screen reports to the listener, malformed order replies report 2005 and leave
 * card pay without an order, and PayView closes when the session has no pay info.
 */
package cn.welleno.sdk.gosdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.gosdk.ScreenTestBase;
import cn.welleno.sdk.gosdk.util.MySession;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayViewTest extends ScreenTestBase {

	private static final String PAY_URL = "http://i.welleno.cn/pay.php?pay_type=";
	/**
	 * User 1000, the URL-encoded product name and order_amount, which each test completes with the
	 * amount it expects.
	 */
	private static final String ORDER_PART = "&user_id=1000&order_name=%E5%AE%9D%E7%9F%B3&order_amount=";

	/**
	 * The order number payView() read from the 2001 answer.
	 */
	private String order;

	/** The game pays 6 yuan for 宝石; PayView gets the order number. */
	private PayView payView() throws Exception {
		PayView payView = pay();
		// The order answer arrives before any user action; it is removed so that later answers
		// start at index 0.
		TestServer.await(() -> !results.isEmpty());
		Bundle created = (Bundle) results.remove(0);
		assertEquals(2001, created.getInt("Key"));
		order = created.getString("UserOrder");
		assertTrue(order, order.startsWith(APP_ID));
		return payView;
	}

	/** The game pays 6 yuan for 宝石. */
	private PayView pay() {
		UserInfo user = new UserInfo();
		user.setUserId("1000");
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(user);
		payInfo.setProductId("10001");
		payInfo.setProductName("宝石");
		payInfo.setAmount(6);
		sdk.pay(game, payInfo, listener);
		return open(game, PayView.class);
	}

	private PayCardView cardView(PayView payView) {
		click(payView, "imageBun_cardpay");
		// Card pay is chosen and then confirmed, which starts PayCardView.
		click(payView, "bun_confirm");
		return open(payView, PayCardView.class);
	}

	/** Pays 50 by a mobile card and hands the card screen's result back to the pay screen. */
	private void payByMobileCard(PayView payView) {
		PayCardView card = cardView(payView);
		click(card, "Bun_mobile");
		// A mobile card of 50, so the URL shows card_type=SZX and amount 50 instead of the order's
		// 6.0.
		click(card, "Bun_50");
		type(card, "et_card_number", "1234567890");
		type(card, "et_card_pass", "987654");
		click(card, "bun_card_confirm");
		// The card screen's result makes PayView open PayWebView.
		returnResult(payView, card, PayCardView.class);
	}

	private static String loaded(PayWebView web) {
		return shadowOf((WebView) view(web, "webView")).getLastLoadedUrl();
	}

	@Test
	public void alipayAndTenpayOpenWebPayOnTheOrder() throws Exception {
		// pay_type is 1 for Alipay and 3 for Tenpay; card pay uses 2.
		for (String[] way : new String[][] {{"imageBun_alipay", "1"}, {"imageBun_cftpay", "3"}}) {
			PayView payView = payView();
			click(payView, "bun_confirm");
			assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
			// Confirming with no method chosen shows a toast and starts nothing.
			assertNull(shadowOf(payView).getNextStartedActivity());

			click(payView, way[0]);
			click(payView, "bun_confirm");
			PayWebView web = open(payView, PayWebView.class);
			// The amount of 6 appears as 6.0, the string form of a double.
			assertEquals(PAY_URL + way[1] + "&order_id=" + order + ORDER_PART + "6.0", loaded(web));
		}
	}

	@Test
	public void cardPayBringsTypeAmountNumberAndPasswordToWebPay() throws Exception {
		PayView payView = payView();
		payByMobileCard(payView);
		PayWebView web = open(payView, PayWebView.class);
		assertEquals(PAY_URL + "2&order_id=" + order + ORDER_PART + "50"
				+ "&card_type=SZX&card_number=1234567890&card_password=987654", loaded(web));
	}

	@Test
	public void cardNeedsTypeAmountAndNumberAndTakesATypedAmount() throws Exception {
		PayView payView = payView();
		PayCardView card = cardView(payView);
		// Checks stop at the first missing field: type, then amount, then number; the password is
		// typed before the amount check runs.
		click(card, "bun_card_confirm");
		assertEquals("请选择充值卡类型", ShadowToast.getTextOfLatestToast());
		click(card, "Bun_unicom");
		type(card, "et_card_pass", "987654");
		click(card, "bun_card_confirm");
		assertEquals("请选择或者输入充值卡面额,面额一定要和您输入的充值卡对应，否则将导致充值失败",
				ShadowToast.getTextOfLatestToast());
		// A typed amount of 15 takes the place of an amount button.
		type(card, "et_card_amount", "15");
		click(card, "bun_card_confirm");
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		// A refusal leaves the confirm button enabled.
		assertTrue(view(card, "bun_card_confirm").isEnabled());
		type(card, "et_card_number", "1234567890");
		click(card, "bun_card_confirm");

		returnResult(payView, card, PayCardView.class);
		// The Unicom card and the typed 15 both reach the URL.
		assertTrue(loaded(open(payView, PayWebView.class)).contains(ORDER_PART + "15&card_type=UNICOM"));
	}

	@Test
	public void closingPayReports2003AndClosingWebPayReports2002() throws Exception {
		PayView payView = payView();
		click(payView, "bun_close");
		confirmDialog();
		// Closing PayView, after the dialog is confirmed, reports 2003.
		assertEquals("2003 用户未完成支付操作", results.remove(0));
		assertTrue(payView.isFinishing());

		payView = payView();
		// Back asks first, just like the close button.
		back(payView);
		assertFalse(payView.isFinishing());
		confirmDialog();
		assertEquals("2003 用户未完成支付操作", results.remove(0));
		assertTrue(payView.isFinishing());

		payView = payView();
		click(payView, "imageBun_alipay");
		click(payView, "bun_confirm");
		PayWebView web = open(payView, PayWebView.class);
		click(web, "bun_close");
		confirmDialog();
		Bundle closed = (Bundle) results.remove(0);
		// Closing web pay reports success with Key 2002 and the order number.
		assertEquals(2002, closed.getInt("Key"));
		assertEquals(order, closed.getString("UserOrder"));
		assertTrue(web.isFinishing());
	}

	@Test
	public void malformedOrderRepliesReport2005AndCardPayWaitsForAnOrder() throws Exception {
		PayView payView = null;
		// An HTML body and a JSON reply with empty data each make order creation fail with 2005.
		for (String body : new String[] {"<html>", "{\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{}}"}) {
			HttpServer broken = TestServer.replying(body);
			payView = pay();
			TestServer.await(() -> !results.isEmpty());
			assertEquals("2005 支付异常", results.remove(0));
			broken.stop(0);
		}
		// The PayView from the last round has no order, so card pay stops at a toast instead of
		// opening web pay.
		payByMobileCard(payView);
		assertNull(shadowOf(payView).getNextStartedActivity());
		assertEquals("支付错误！支付订单未成功生成！请返回游戏重新请求！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payViewWithoutTheSessionsPayInfoCloses() {
		MySession.getSession().cleanSession();
		// Without the session's pay info, PayView finishes in onCreate.
		assertTrue(Robolectric.buildActivity(PayView.class).create().get().isFinishing());
	}
}
