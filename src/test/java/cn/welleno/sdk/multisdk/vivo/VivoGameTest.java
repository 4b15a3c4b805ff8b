/*
 * Tests VivoGame, which runs login and payment through its own loginActivity and payActivity. Each
 * of those starts a vivo screen for a result. Robolectric builds each activity from the recorded
 * intent and feeds the stub's result code back. Payment first posts a signed trade to the test
 * backend's /vcoin/trade and then opens payActivity with parameters derived from that trade; the
 * payment screen's outcome becomes the game's pay result. The PaymentActivity stub's paid flag is
 * static, so setUp resets it before each test.
 */
package cn.welleno.sdk.multisdk.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.bbk.payment.PaymentActivity;
import com.sun.net.httpserver.HttpServer;
import com.vivo.account.base.accounts.VivoLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class VivoGameTest extends ChannelRig {

	private VivoGame sdk;

	@Before
	public void setUp() {
		PaymentActivity.setPaid(false);
		sdk = new VivoGame(activity, config(18));
	}

	@Test
	public void loginSendsTheVivoAccountToTheBackend() throws Exception {
		sdk.login(activity, listener);
		// The started intent must resolve through the package manager to loginActivity. That
		// activity starts VivoLoginActivity for a result, and handing the result back completes
		// the login.
		Intent toLogin = shadowOf(activity).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(toLogin, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		loginActivity login = Robolectric.buildActivity(loginActivity.class, toLogin).setup().get();
		Intent toSignIn = shadowOf(login).getNextStartedActivityForResult().intent;
		VivoLoginActivity signIn = Robolectric.buildActivity(VivoLoginActivity.class, toSignIn).setup().get();
		shadowOf(login).receiveResult(toSignIn, shadowOf(signIn).getResultCode(), null);
		// loginActivity finishes itself once it has the sign-in result.
		assertTrue(login.isFinishing());
		assertEquals("{Account=go_18_vivo_openid, UserId=1000}", result(1));
		// The vivo openid goes to the backend as UIN and the token as SESSION_ID.
		assertEquals("vivo_openid vivo-token",
				channelLogin().getString("UIN") + " " + channelLogin().getString("SESSION_ID"));
	}

	@Test
	public void payTradesASignedOrderAndOpensVivoPayment() throws Exception {
		payActivity unpaid = payThroughVivo();
		JSONObject trade = server.requests("/vcoin/trade").get(0);
		// 6.0 yuan is traded as 600 fen, and the cpId and appId come from config(18).
		assertEquals(order(1) + " 600 secret18 app18", trade.getString("cpOrderNumber") + " "
				+ trade.getString("orderAmount") + " " + trade.getString("cpId") + " " + trade.getString("appId"));
		// Rebuilds the expected signature. The trade fields are sorted by key in the TreeMap,
		// signature and signMethod are dropped, and the rest are joined as k=v with &. Then & and
		// the MD5 of key18 are appended, and the whole string is hashed with MD5.
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (Iterator<String> it = trade.keys(); it.hasNext();) {
			String key = it.next();
			signed.put(key, trade.getString(key));
		}
		String signature = signed.remove("signature");
		signed.remove("signMethod");
		List<String> pairs = new ArrayList<String>();
		signed.forEach((k, v) -> pairs.add(k + "=" + v));
		assertEquals(Utils.getMD5(String.join("&", pairs) + "&" + Utils.getMD5("key18")), signature);
		// Even when unpaid, payActivity finishes and the game gets the unpaid code.
		assertTrue(unpaid.isFinishing());
		assertEquals("2004 用户未完成支付操作", result(2));

		PaymentActivity.setPaid(true);
		payThroughVivo();
		// payThroughVivo clears results first, so order(1) and result(2) again refer to this
		// second, paid attempt.
		assertEquals("{Key=2000, UserOrder=" + order(1) + "}", result(2));
	}

	@Test
	public void cancelledLoginReachesTheGame() throws Exception {
		sdk.login(activity, listener);
		loginActivity login = Robolectric.buildActivity(loginActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals("[1000 获取用户信息失败，请重新登录]", results.toString());
	}

	@Test
	public void payTradesWholeFenAndHearsTheResultOfThePayScreen() throws Exception {
		PayInfo payInfo = payInfo();
		payInfo.setAmount(0.53);
		sdk.pay(activity, payInfo, listener);
		String order = order(1);
		TestServer.await(() -> !server.requests("/vcoin/trade").isEmpty());
		// 0.53 yuan is traded as 53 fen, a whole number.
		assertEquals("53", server.requests("/vcoin/trade").get(0).getString("orderAmount"));
		// Request code 1 with RESULT_CANCELED gives Key 2001. RESULT_OK with a pay_info bundle
		// whose pay_result is true gives Key 2000. Both results carry the same order.
		sdk.onActivityResult(1, Activity.RESULT_CANCELED, null);
		Bundle payResult = new Bundle();
		payResult.putBoolean("pay_result", true);
		sdk.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_info", payResult));
		assertEquals("[{Key=2001, UserOrder=" + order + "}, {Key=2000, UserOrder=" + order + "}]", results.toString());
	}

	@Test
	public void refusedTradeReachesTheGame() throws Exception {
		// A separate server answers the trade with state code 1 and respCode 400. The game then
		// gets the unpaid code, and the server is stopped at the end.
		HttpServer refusing = TestServer.replying("{\"state\":{\"code\":1},\"data\":{\"order_number\":\"1\"},\"respCode\":\"400\"}");
		sdk.pay(activity, payInfo(), listener);
		assertEquals("2004 用户未完成支付操作", result(2));
		refusing.stop(0);
	}

	/** Pays, then plays Android: opens payActivity with the intent VivoGame started and hands it the payment's result. */
	private payActivity payThroughVivo() throws Exception {
		// Clearing results and started activities lets a repeat call see only this payment's
		// intent and result indexes.
		results.clear();
		shadowOf(activity).clearNextStartedActivities();
		sdk.pay(activity, payInfo(), listener);
		// The pay activity starts only after the trade round trip, so the test waits for it to
		// appear.
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Bundle params = intent.getBundleExtra("payment_params");
		List<JSONObject> trades = server.requests("/vcoin/trade");
		// The expected accessKey is the MD5 of the order number followed by the latest trade's
		// signature. transNo is the order with a VV prefix, and price is 600 fen.
		String accessKey = Utils.getMD5(order(1) + trades.get(trades.size() - 1).getString("signature"));
		assertEquals("VV" + order(1) + " 600 app18 " + accessKey,
				params.getString("transNo") + " " + params.getLong("price") + " " + params.getString("appId") + " "
				+ params.getString("accessKey"));
		assertEquals(payActivity.class.getName(), activity.getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		payActivity pay = Robolectric.buildActivity(payActivity.class, intent).setup().get();
		Intent toPayment = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), toPayment.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
		// payActivity receives PaymentActivity's result code, which the stub's paid flag decides.
		shadowOf(pay).receiveResult(toPayment, shadowOf(payment).getResultCode(), null);
		return pay;
	}
}
