/*
 * Tests the Xiaomi adapter MIGame: login through MiCommplatform with session and nickname sent to
 * the backend, how sign-in codes are reported, payment through miUniPay carrying role data, and
 * logout. MiCommplatform keeps its login code, paid flag and call list statically, so setUp resets
 * them before building the adapter.
 */
package cn.welleno.sdk.multisdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

public class MIGameTest extends ChannelRig {

	private MIGame sdk;

	@Before
	public void setUp() {
		MiCommplatform.calls.clear();
		MiCommplatform.loginCode = 0;
		MiCommplatform.paid = false;
		sdk = new MIGame(activity.getApplication(), config(12));
	}

	@Test
	public void loginSendsTheXiaomiUserToTheBackend() throws Exception {
		sdk.login(activity, listener);
		// The account uses the Xiaomi uid 20001, and the backend also receives the session and the
		// nickname.
		assertEquals("{Account=go_12_20001, UserId=1000}", result(1));
		assertEquals("mi_session_1", channelLogin().getString("SESSION_ID"));
		assertEquals("mi user", channelLogin().getString("NICK_NAME"));
		assertEquals("[Init app12, miLogin]", MiCommplatform.calls.toString());
	}

	@Test
	public void cancelledSignInFailsAndOneInProgressWaits() throws Exception {
		// Code -18006 ends as a 1000 failure, while -12 gives no result at all, so after 200 ms
		// exactly one entry exists and no activation was sent.
		MiCommplatform.loginCode = -18006;
		sdk.login(activity, listener);
		MiCommplatform.loginCode = -12;
		sdk.login(activity, listener);
		assertEquals("1000 用户登录失败", result(1));
		Thread.sleep(200);
		assertEquals(1, results.size());
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void signInFailingWithAnotherCodeIsReported() throws Exception {
		MiCommplatform.loginCode = -1;
		sdk.login(activity, listener);
		assertEquals("1000 用户登录失败", result(1));
	}

	@Test
	public void payBillsTheBackendOrderWithTheRoleData() throws Exception {
		// Role data is submitted first so that the later miUniPay bundles include
		// roleName=TestRole.
		GoGameSDK.initSDK(activity, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk.submitRoleData(activity, role());
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(2);
		assertEquals("2003 用户未完成支付操作", result(3));
		MiCommplatform.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(4);
		assertEquals("{Key=2002, UserOrder=" + paid + "}", result(5));
		// Each order reaches miUniPay with amount 6 and a Bundle; unpaid reports 2003, paid 2002.
		assertTrue(MiCommplatform.calls.get(1).startsWith("miUniPay " + unpaid + " 6 Bundle"));
		assertTrue(MiCommplatform.calls.get(2).startsWith("miUniPay " + paid + " 6 Bundle"));
		assertTrue(MiCommplatform.calls.get(2).contains("roleName=TestRole"));
	}

	@Test
	public void logoutConfirmedCallsBack() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}
}
