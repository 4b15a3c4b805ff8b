package cn.welleno.sdk.multisdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;
import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelRig;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class UCGameTest extends ChannelRig {

	private UCGame sdk;

	@Before
	public void setUp() throws Exception {
		UCGameSDK.calls.clear();
		sdk = new UCGame(activity.getApplication(), config(4, "cpId", "11", "gameId", "22", "serverSeqNum", "33"));
	}

	@Test
	public void loginInitsTheSdkThenSendsTheSessionToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_4_uc_sid_1001, UserId=1000}", result(1));
		assertEquals(Arrays.asList("init", "createFloatButton", "showFloatButton true"), UCGameSDK.calls);
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		UCGameSDK.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("1001 用户取消登录", result(1));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmount() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(1);
		assertEquals("pay " + order + " 1.13", UCGameSDK.calls.get(0));
		assertEquals(1, results.size());

		UCGameSDK.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2002, UserOrder=" + order(2) + "}", results.get(2));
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
		assertEquals("{Account=go_4_uc_sid_1001, UserId=1000}", result(1));
		UCGameSDK.calls.clear();
		sdk.onPause(activity);
		sdk.onResume(activity);
		assertEquals(Arrays.asList("showFloatButton false", "createFloatButton", "showFloatButton true"),
				UCGameSDK.calls);
	}
}
