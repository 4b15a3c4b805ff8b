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
import com.vivo.account.base.accounts.VivoAccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class VivoGameTest extends AdapterTestBase {

	private VivoGame game;

	@Before
	public void setUp() throws Exception {
		VivoAccountManager.setCancel(false);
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
	public void loginWithoutAccountReachesNeitherBackendNorGame() throws Exception {
		VivoAccountManager.setCancel(true);
		game.login(activity, listener);
		Thread.sleep(200);
		assertTrue(results.isEmpty());
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payTradesASignedOrderAndOpensVivoPayment() throws Exception {
		payActivity unpaid = payThroughVivo();
		String order = order();
		JSONObject trade = server.requests("/vcoin/trade").get(0);
		assertEquals(order + " 600 vivo-cp-id vivo-app", trade.getString("cpOrderNumber") + " "
				+ trade.getString("orderAmount") + " " + trade.getString("cpId") + " " + trade.getString("appId"));
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (Iterator<String> it = trade.keys(); it.hasNext();) {
			String key = it.next();
			signed.put(key, trade.getString(key));
		}
		String signature = signed.remove("signature");
		signed.remove("signMethod");
		List<String> pairs = new ArrayList<String>();
		signed.forEach((k, v) -> pairs.add(k + "=" + v));
		assertEquals(Utils.getMD5(String.join("&", pairs) + "&" + Utils.getMD5("vivo-cp-key")), signature);
		assertTrue(unpaid.isFinishing());
		assertEquals(1, results.size());	// not paid: the adapter reports nothing

		PaymentActivity.setPaid(true);
		payThroughVivo();
		assertEquals("2000 " + order(), results.get(results.size() - 1));
	}

	/** Pays, then plays Android: opens payActivity with the intent VivoGame started and hands it the payment's result. */
	private payActivity payThroughVivo() throws Exception {
		results.clear();
		shadowOf(activity).clearNextStartedActivities();
		game.pay(activity, payInfo("道具", 6), listener);
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Bundle params = intent.getBundleExtra("payment_params");
		assertEquals("VV" + order() + " 600 vivo-app", params.getString("transNo") + " " + params.getLong("price")
				+ " " + params.getString("appId"));
		List<JSONObject> trades = server.requests("/vcoin/trade");
		assertEquals(Utils.getMD5(order() + trades.get(trades.size() - 1).getString("signature")),
				params.getString("accessKey"));
		payActivity pay = Robolectric.buildActivity(payActivity.class, intent).setup().get();
		Intent toPayment = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), toPayment.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
		shadowOf(pay).receiveResult(toPayment, shadowOf(payment).getResultCode(), null);
		return pay;
	}

	@Test
	public void logoutConfirmedInTheDialogCallsBack() throws Exception {
		game.logout(activity, role(), callBack);
		confirmLogoutDialog();
		assertEquals("[callback 2007 用户退出账号]", results.toString());
	}
}
