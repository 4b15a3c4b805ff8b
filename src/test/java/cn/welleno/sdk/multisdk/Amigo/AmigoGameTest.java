package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.TestServer;

import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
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
		assertEquals(order + " amigo-api-key", GamePayer.order.outOrderNo + " " + GamePayer.order.apiKey);
		TreeMap<String, String> request = lastRequest("/order/create", "player_id", "sign");
		assertEquals(order + " 6.0 6.0", request.get("out_order_no") + " " + request.get("deal_price") + " "
				+ request.get("total_fee"));
		assertEquals(request.get("submit_time"), GamePayer.order.submitTime);
		Signature verify = Signature.getInstance("SHA1WithRSA");
		verify.initVerify(keys.getPublic());
		verify.update(String.join("", request.values()).getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.decodeBase64(lastRequest("/order/create").get("sign"))));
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
