package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;

import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.Amigo.AdapterTestBase;

import com.fgwansdk.FGwan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FGwanGameTest extends AdapterTestBase {

	private FGwanGame game;

	@Before
	public void setUp() throws Exception {
		FGwan.setFail(false);
		FGwan.setPaid(false);
		FGwan.calls.clear();
		game = create(21, "fg-app", "fg-key", "");
	}

	@Test
	public void loginSendsTheTokenToTheBackend() throws Exception {
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_21_fgwan-token", results.get(0));
		assertEquals("21  fgwan-token", activation());
		assertEquals("[init fg-app fg-key]", FGwan.calls.toString());
	}

	@Test
	public void failedLoginIsReported() throws Exception {
		FGwan.setFail(true);
		game.login(activity, listener);
		assertEquals("[1000 获取用户信息失败，请重新登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderTo5Gwan() throws Exception {
		game.pay(activity, payInfo("道具", 6), listener);
		await(2);
		assertEquals("2004 用户未完成支付操作", results.get(1));
		assertEquals("pay 道具 6 " + order() + " S1", FGwan.calls.get(1));

		FGwan.setPaid(true);
		results.clear();
		game.pay(activity, payInfo("道具", 6), listener);
		await(2);
		assertEquals("2001 " + order(), results.get(1));
	}

	@Test
	public void submitRoleDataReachesTheSdkAndTheBackend() throws Exception {
		GoGameSDK.initSDK(activity, APP_ID, APP_KEY);
		game.submitRoleData(activity, role());
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("submitRoleInfo 1 1 1000 Role 20 0 null 0", FGwan.calls.get(1));
		assertEquals("Role", server.requests("ISaveGameInfo").get(0).getString("NICK_NAME"));
	}

	@Test
	public void switchAccountLogoutAndLifecycleReachTheSdk() throws Exception {
		game.setCallBackListener(callBack);
		FGwan.switchAccount();
		game.logout(activity, role(), callBack);
		confirmLogoutDialog();
		game.onResume(activity);
		game.onPause(activity);
		assertEquals("[callback 2006 用户切换账号, callback 2007 用户退出账号]", results.toString());
		assertEquals("[init fg-app fg-key, logout, onResume, onStop]", FGwan.calls.toString());
	}
}
