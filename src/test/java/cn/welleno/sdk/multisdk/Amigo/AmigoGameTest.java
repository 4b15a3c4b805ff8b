/*
 * Tests the AmigoGame channel adapter, with GamePlatform and GamePayer whose static flags and
 * recorded calls the test sets and reads. The config uses usesdk 16 and passes a fresh RSA private
 * key through it in encrypted form. Login sends the channel player and a Base64 token to the
 * backend and yields a go_16_ account, while a cancelled login stops before the backend. Pay
 * creates a backend order, signs it with the key and hands it to GamePayer, and destroy and logout
 * reach the platform and the callback.
 */
package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.TestServer;
import cn.welleno.sdk.gosdk.util.DecryptUtil;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Iterator;
import java.util.TreeMap;

public class AmigoGameTest extends ChannelRig {

	private KeyPair keys;
	private AmigoGame sdk;

	@Before
	public void setUp() throws Exception {
		// These are static and shared across tests, so each test resets them.
		GamePlatform.setCancel(false);
		GamePlatform.calls.clear();
		GamePayer.setPaid(false);
		GamePayer.order = null;
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String privateKey = Base64.encodeBase64String(keys.getPrivate().getEncoded());
		// The plain pair replaces the default AppSecret with the encrypted private key.
		sdk = new AmigoGame(activity, config(16, "AppSecret", DecryptUtil.encrypt(privateKey)));
	}

	@Test
	public void loginSendsThePlayerAndTokenToTheBackend() throws Exception {
		sdk.login(activity, listener);
		// The first answer is the channel login; the account joins go_, the usesdk 16 and the
		// channel UIN.
		assertEquals("{Account=go_16_amigo_player, UserId=1000}", result(1));
		assertEquals("amigo_player", channelLogin().getString("UIN"));
		assertEquals(Base64.encodeBase64String("amigo-token".getBytes()), channelLogin().getString("SESSION_ID"));
		// The platform is initialised once, with app16, the app id that config gives for usesdk
		// 16.
		assertEquals("[init app16]", GamePlatform.calls.toString());
	}

	@Test
	public void cancelledLoginReachesTheGameButNotTheBackend() throws Exception {
		GamePlatform.setCancel(true);
		sdk.login(activity, listener);
		assertEquals("[1000 获取用户信息失败，请重新登录]", results.toString());
		Thread.sleep(200);
		// The rig never calls initSDK, so any IGameActivation here could only come from this
		// login.
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payCreatesASignedGioneeOrderAndPaysIt() throws Exception {
		sdk.login(activity, listener);
		result(1);
		sdk.pay(activity, payInfo(), listener);
		// The second answer must be a 2001 carrying a backend order number.
		String order = order(2);
		TestServer.await(() -> GamePayer.order != null);
		assertEquals(order + " app16", GamePayer.order.outOrderNo + " " + GamePayer.order.apiKey);
		JSONObject request = server.requests("/order/create").get(0);
		// player_id is taken out first, so the signature check covers every other field except
		// sign.
		assertEquals("go_16_amigo_player", request.remove("player_id"));
		// A TreeMap keeps the keys sorted, which fixes the order in which the values are joined.
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (Iterator<String> it = request.keys(); it.hasNext();) {
			String key = it.next();
			signed.put(key, request.getString(key));
		}
		assertEquals(order + " 6.0 6.0", signed.get("out_order_no") + " " + signed.get("deal_price") + " "
				+ signed.get("total_fee"));
		assertEquals(signed.get("submit_time"), GamePayer.order.submitTime);
		Signature verify = Signature.getInstance("SHA1WithRSA");
		verify.initVerify(keys.getPublic());
		byte[] sign = Base64.decodeBase64(signed.remove("sign"));
		// The remaining values, joined in key order with no separator, must verify with
		// SHA1WithRSA against the public key.
		verify.update(String.join("", signed.values()).getBytes("UTF-8"));
		assertTrue(verify.verify(sign));
		// An unpaid GamePayer makes the third answer 2004.
		assertEquals("2004 用户未完成支付操作", result(3));

		GamePayer.setPaid(true);
		sdk.pay(activity, payInfo(), listener);
		// Once paid, the second pay gets a new order (answer 4) and then reports 2000 with it
		// (answer 5).
		assertEquals("{Key=2000, UserOrder=" + order(4) + "}", result(5));
	}

	@Test
	public void logoutAndDestroyReachTheSdk() throws Exception {
		// The onDestroy before login is not recorded; only the one after init appears in calls.
		sdk.onDestroy(activity);
		sdk.login(activity, listener);
		result(1);
		sdk.onDestroy(activity);
		assertEquals("[init app16, onDestroy]", GamePlatform.calls.toString());
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		// Index 0 is the login answer, so the logout callback is second.
		assertEquals("callBack 2007 用户退出账号", results.get(1));
	}
}
