/*
 * Drives the 5Gwan adapter FGwanGame through login, payment, role submission, account switch,
 * logout and lifecycle. FGwan holds the fail and paid flags and the call list statically. The
 * constructor records init with the app id and key, so later pay and role calls sit at index 1.
 */
package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;

import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.fgwansdk.FGwan;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

public class FGwanGameTest extends ChannelRig {

	private FGwanGame sdk;

	@Before
	public void setUp() {
		FGwan.setFail(false);
		FGwan.setPaid(false);
		FGwan.calls.clear();
		sdk = new FGwanGame(activity, config(21));
	}

	@Test
	public void loginSendsTheTokenToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_21_fgwan-token, UserId=1000}", result(1));
		assertEquals("fgwan-token", channelLogin().getString("SESSION_ID"));
		assertEquals("[init app21 key21]", FGwan.calls.toString());
	}

	@Test
	public void failedLoginIsReported() throws Exception {
		FGwan.setFail(true);
		sdk.login(activity, listener);
		assertEquals("[1000 获取用户信息失败，请重新登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderTo5Gwan() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		assertEquals("2004 用户未完成支付操作", result(2));
		// The pay call carries product name 道具, amount 6, the order id and S1.
		assertEquals("pay 道具 6 " + order(1) + " S1", FGwan.calls.get(1));

		FGwan.setPaid(true);
		sdk.pay(activity, payInfo(), listener);
		assertEquals("{Key=2000, UserOrder=" + order(3) + "}", result(4));
	}

	@Test
	public void submitRoleDataReachesTheSdkAndTheBackend() throws Exception {
		// GoGameSDK.initSDK runs first so that submitRoleData also reaches the backend; the test
		// waits until an ISaveGameInfo request arrives.
		GoGameSDK.initSDK(activity, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk.submitRoleData(activity, role());
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("submitRoleInfo 3 null 1000 TestRole 0 0 null 0", FGwan.calls.get(1));
		assertEquals("TestRole", server.requests("ISaveGameInfo").get(0).getString("NICK_NAME"));
	}

	@Test
	public void switchAccountLogoutAndLifecycleReachTheSdk() throws Exception {
		sdk.setCallBackListener(callBack);
		// A switch from the FGwan side reaches the listener set with setCallBackListener as 2006,
		// ahead of logout's 2007.
		FGwan.switchAccount();
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		sdk.onResume(activity);
		// onPause is forwarded to FGwan as onStop.
		sdk.onPause(activity);
		assertEquals("[callBack 2006 用户切换账号, callBack 2007 用户退出账号]", results.toString());
		assertEquals("[init app21 key21, logout, onResume, onStop]", FGwan.calls.toString());
	}
}
