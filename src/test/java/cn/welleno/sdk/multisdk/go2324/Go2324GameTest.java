/*
 * Exercises the 2324 adapter: login with a sid and token, recharge of backend orders, logout, and
 * the float bar across the lifecycle. Game2324Manager keeps its login code, paid flag and call
 * list statically. The adapter's constructor already records Init with gameId 52 and cpId 7, which
 * is why Init 52 7 opens every expected list.
 */
package cn.welleno.sdk.multisdk.go2324;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.jiubang.game2324.Game2324Manager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Go2324GameTest extends ChannelRig {

	private Go2324Game sdk;

	@Before
	public void setUp() {
		Game2324Manager.calls.clear();
		Game2324Manager.loginCode = 1;
		Game2324Manager.paid = false;
		sdk = new Go2324Game(activity.getApplication(), config(14, "gameId", "52", "cpId", "7"));
	}

	@Test
	public void loginSendsTheSidAndTokenToTheBackend() throws Exception {
		sdk.login(activity, listener);
		// The account is built from the token, while the backend session id is the sid.
		assertEquals("{Account=go_14_g2324_token_1, UserId=1000}", result(1));
		assertEquals("g2324_sid_1", channelLogin().getString("SESSION_ID"));
		assertEquals("[Init 52 7, Login]", Game2324Manager.calls.toString());
	}

	@Test
	public void failedSignInIsShownToThePlayer() throws Exception {
		// loginCode 0 means failure: a toast for the player, a 1000 result, and no activation
		// request even after 200 ms.
		Game2324Manager.loginCode = 0;
		sdk.login(activity, listener);
		assertEquals("登录失败！请退出游戏重试!", ShadowToast.getTextOfLatestToast());
		assertEquals("[1000 获取用户信息失败，请重新登录]", results.toString());
		Thread.sleep(200);
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payRechargesTheBackendOrder() throws Exception {
		// The refused attempt reports 用户未完成支付操作 and the unpaid one 支付异常, both under 2004, while a
		// paid one reports 2002; Recharge receives each order with 6.0.
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(2);
		assertEquals("2004 支付异常", result(3));
		Game2324Manager.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(4);
		assertEquals("{Key=2002, UserOrder=" + paid + "}", result(5));
		assertEquals("[Init 52 7, Recharge " + unpaid + " 6.0, Recharge " + paid + " 6.0]",
				Game2324Manager.calls.toString());
	}

	@Test
	public void logoutConfirmedClearsThe2324User() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
		// Confirming logout clears the 2324 user info.
		assertEquals("[Init 52 7, ClearUserInfo]", Game2324Manager.calls.toString());
	}

	@Test
	public void lifecycleShowsHidesAndDestroysTheFloatbar() {
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// Resume shows the float bar, pause hides it and destroy tears it down, in that order.
		assertEquals("[Init 52 7, showFloatbar, hideFloatbar, destroy]", Game2324Manager.calls.toString());
	}
}
