package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.TestServer;

import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Iterator;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AmigoGameTest extends AdapterTestBase {

	private KeyPair keys;
	private AmigoGame game;

	@Before
	public void setUp() throws Exception {
		GamePlatform.setCancel(false);
		GamePlatform.calls.clear();
		GamePayer.setPaid(false);
		GamePayer.order = null;
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		game = create(16, "amigo-api-key", "", Base64.encodeBase64String(keys.getPrivate().getEncoded()));
	}

	@Test
	public void loginSendsThePlayerAndTokenToTheBackend() throws Exception {
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_16_amigo_player", results.get(0));
		assertEquals("16 amigo_player " + Base64.encodeBase64String("amigo-token".getBytes()), activation());
		assertEquals("[init amigo-api-key]", GamePlatform.calls.toString());
	}

	@Test
	public void cancelledLoginReachesNeitherBackendNorGame() throws Exception {
		GamePlatform.setCancel(true);
		game.login(activity, listener);
		Thread.sleep(200);
		assertTrue(results.isEmpty());
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payCreatesASignedGioneeOrderAndPaysIt() throws Exception {
		game.login(activity, listener);
		await(1);
		game.pay(activity, payInfo("道具", 6), listener);
		TestServer.await(() -> GamePayer.order != null);
		String order = order();
		assertEquals(order, GamePayer.order.outOrderNo);
		assertEquals("amigo-api-key", GamePayer.order.apiKey);
		JSONObject request = server.requests("/order/create").get(0);
		assertEquals(order, request.getString("out_order_no"));
		assertEquals("6.0", request.getString("deal_price"));
		assertEquals("go_16_amigo_player", request.getString("player_id"));
		assertEquals(request.getString("submit_time"), GamePayer.order.submitTime);
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (Iterator<String> it = request.keys(); it.hasNext();) {
			String key = it.next();
			signed.put(key, request.getString(key));
		}
		String sign = signed.remove("sign");
		signed.remove("player_id");
		Signature verify = Signature.getInstance("SHA1WithRSA");
		verify.initVerify(keys.getPublic());
		verify.update(String.join("", signed.values()).getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.decodeBase64(sign)));
		assertEquals(2, results.size());	// cancelled: the adapter only logs it

		GamePayer.setPaid(true);
		GamePayer.order = null;
		game.pay(activity, payInfo("道具", 6), listener);
		await(4);
		assertEquals("2000 " + GamePayer.order.outOrderNo, results.get(3));
	}

	@Test
	public void logoutAndDestroyReachTheSdk() throws Exception {
		game.onDestroy(activity);
		game.login(activity, listener);
		await(1);
		game.onDestroy(activity);
		assertEquals("[init amigo-api-key, onDestroy]", GamePlatform.calls.toString());
		game.logout(activity, role(), callBack);
		confirmLogoutDialog();
		assertEquals("callback 2007 用户退出账号", results.get(1));
	}
}
