package cn.welleno.sdk.multisdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;
import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk._360.ChannelCase;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class UCGameTest extends ChannelCase {

	private UCGame sdk;

	@Before
	public void setUp() throws Exception {
		UCGameSDK.calls.clear();
		sdk = new UCGame(activity.getApplication(), config(4));
	}

	@Test
	public void loginInitsTheSdkThenSendsTheSessionToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertLoggedIn(4, "uc_sid_1001");
		assertEquals(Arrays.asList("init", "createFloatButton", "showFloatButton true"), UCGameSDK.calls);
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		UCGameSDK.setCancelled(true);
		sdk.login(activity, listener);
		TestServer.await(() -> !results.isEmpty());
		assertEquals("1001 用户取消登录", results.get(0));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmount() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		String order = awaitOrder(0);
		assertEquals("pay " + order + " 1.13", UCGameSDK.calls.get(0));
		assertEquals(1, results.size());

		UCGameSDK.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("2002 " + awaitOrder(1), results.get(2));
	}

	@Test
	public void logoutExitsTheSdk() throws Exception {
		sdk.logout(activity, role(), callBack);
		assertEquals("[exit]", UCGameSDK.calls.toString());
		assertEquals(1, results.size());
	}

	@Test
	public void submitRoleDataGoesToTheSdkAndTheBackend() throws Exception {
		GoGameSDK.initSDK(activity, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk.submitRoleData(activity, role());
		assertTrue(UCGameSDK.calls.get(0).startsWith("loginGameRole {\"roleId\":\"1000\",\"roleName\":\"TestRole\""));
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("1000", server.requests("ISaveGameInfo").get(0).getString("USER_ID"));
	}

	@Test
	public void floatButtonFollowsTheActivityOnceLoggedIn() throws Exception {
		sdk.onResume(activity);
		assertTrue(UCGameSDK.calls.isEmpty());
		sdk.login(activity, listener);
		assertLoggedIn(4, "uc_sid_1001");
		UCGameSDK.calls.clear();
		sdk.onPause(activity);
		sdk.onResume(activity);
		assertEquals(Arrays.asList("showFloatButton false", "createFloatButton", "showFloatButton true"),
				UCGameSDK.calls);
	}
}
