/*
 * Covers the Meizu adapter: login through MzGameCenterPlatform with its user and session sent to
 * the backend, payment through payOnline, logout, and the game bar across the lifecycle.
 * MzGameCenterPlatform keeps its login code, paid flag and call list statically; setUp resets all
 * three, and the constructor records init app9 first.
 */
package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.meizu.gamecenter.sdk.MzGameCenterPlatform;

import org.junit.Before;
import org.junit.Test;

public class MeizuGameTest extends ChannelRig {

	private MeizuGame sdk;

	@Before
	public void setUp() {
		MzGameCenterPlatform.calls.clear();
		// loginCode 0 is success; the tests use 2 for cancel and 1 for failure.
		MzGameCenterPlatform.loginCode = 0;
		MzGameCenterPlatform.paid = false;
		sdk = new MeizuGame(activity.getApplication(), config(9));
	}

	@Test
	public void loginSendsTheMeizuUserToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_9_mz_uid_1, UserId=1000}", result(1));
		// The account and UIN come from the Meizu uid, while the session id is sent separately.
		assertEquals("mz_uid_1", channelLogin().getString("UIN"));
		assertEquals("mz_session_1", channelLogin().getString("SESSION_ID"));
		assertEquals("[init app9, login, showGameBar]", MzGameCenterPlatform.calls.toString());
	}

	@Test
	public void cancelledOrFailedSignInReachesTheGame() throws Exception {
		MzGameCenterPlatform.loginCode = 2;
		sdk.login(activity, listener);
		MzGameCenterPlatform.loginCode = 1;
		sdk.login(activity, listener);
		assertEquals("[1001 用户取消登录！, 1000 用户登录失败！]", results.toString());
		Thread.sleep(200);
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payBillsTheBackendOrder() throws Exception {
		sdk.login(activity, listener);
		result(1);
		// A refused pay reports 2004 支付异常, an unpaid one 2003 and a paid one 2000; only the latter
		// two reach payOnline, each with 6.0.
		assertEquals("2004 支付异常", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(3);
		assertEquals("2003 用户未完成支付操作", result(4));
		MzGameCenterPlatform.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(5);
		assertEquals("{Key=2000, UserOrder=" + paid + "}", result(6));
		assertEquals("[init app9, login, showGameBar, payOnline " + unpaid + " 6.0, payOnline " + paid + " 6.0]",
				MzGameCenterPlatform.calls.toString());
	}

	@Test
	public void logoutConfirmedLogsOutOfMeizu() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
		assertEquals("[init app9, logout]", MzGameCenterPlatform.calls.toString());
	}

	@Test
	public void lifecycleReachesTheGameBarOnceSignedIn() throws Exception {
		// The onResume before login records nothing; onDestroy logs out before onActivityDestroy.
		sdk.onResume(activity);
		sdk.login(activity, listener);
		result(1);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertEquals("[init app9, login, showGameBar, onActivityResume, onActivityPause, logout, onActivityDestroy]",
				MzGameCenterPlatform.calls.toString());
	}
}
