package cn.welleno.sdk.multisdk.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.Amigo.AdapterTestBase;

import com.bbk.payment.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class VivoGameTest extends AdapterTestBase {

	private VivoGame game;

	@Before
	public void setUp() throws Exception {
		PaymentActivity.setPaid(false);
		game = create(18, "vivo-app", "vivo-cp-key", "vivo-cp-id");
	}

	@Test
	public void loginSendsTheVivoAccountToTheBackend() throws Exception {
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_18_vivo_openid", results.get(0));
		assertEquals("18 vivo_openid vivo-token", activation());
		assertEquals("cn.welleno.sdk.multisdk.vivo.loginActivity", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void payTradesASignedOrderAndOpensVivoPayment() throws Exception {
		payActivity unpaid = payThroughVivo();
		TreeMap<String, String> trade = lastRequest("/vcoin/trade", "signature", "signMethod");
		assertEquals(order() + " 600 vivo-cp-id vivo-app", trade.get("cpOrderNumber") + " " + trade.get("orderAmount")
				+ " " + trade.get("cpId") + " " + trade.get("appId"));
		List<String> pairs = new ArrayList<String>();
		trade.forEach((k, v) -> pairs.add(k + "=" + v));
		assertEquals(Utils.getMD5(String.join("&", pairs) + "&" + Utils.getMD5("vivo-cp-key")),
				lastRequest("/vcoin/trade").get("signature"));
		assertTrue(unpaid.isFinishing());
		assertEquals(1, results.size());	// not paid: the adapter reports nothing

		PaymentActivity.setPaid(true);
		payThroughVivo();
		assertEquals("2000 " + order(), results.get(1));
	}

	/** Pays, then plays Android: opens payActivity with the intent VivoGame started and hands it the payment's result. */
	private payActivity payThroughVivo() throws Exception {
		results.clear();
		shadowOf(activity).clearNextStartedActivities();
		game.pay(activity, payInfo("道具", 6), listener);
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Bundle params = intent.getBundleExtra("payment_params");
		assertEquals("VV" + order() + " 600 vivo-app " + Utils.getMD5(order() + lastRequest("/vcoin/trade").get("signature")),
				params.getString("transNo") + " " + params.getLong("price") + " " + params.getString("appId") + " "
				+ params.getString("accessKey"));
		payActivity pay = Robolectric.buildActivity(payActivity.class, intent).setup().get();
		Intent toPayment = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), toPayment.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
		shadowOf(pay).receiveResult(toPayment, shadowOf(payment).getResultCode(), null);
		return pay;
	}
}
