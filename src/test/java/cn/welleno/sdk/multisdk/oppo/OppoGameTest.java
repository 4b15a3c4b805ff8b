/*
 * Exercises OppoGame over the stubbed GameCenterSDK, whose static calls list and cancel and paid
 * flags let each test script the SDK's answer. Login forwards the OAuth token to the backend as
 * SESSION_ID. Payment passes the amount in fen. Logout calls back only on the second press. Role
 * data and resume and pause become recorded SDK calls. The list is cleared in setUp before the
 * adapter is built, so every recorded call belongs to the current test.
 */
package cn.welleno.sdk.multisdk.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.nearme.gamecenter.open.api.GameCenterSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OppoGameTest extends ChannelRig {

	private OppoGame sdk;

	@Before
	public void setUp() throws Exception {
		GameCenterSDK.calls.clear();
		sdk = new OppoGame(activity.getApplication(), config(5));
	}

	@Test
	public void loginSendsTheOAuthTokenToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_5_oppo_secret_1001, UserId=1000}", result(1));
		assertEquals("oppo_token_1001", server.requests("IGameActivation").get(0).getString("SESSION_ID"));
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		GameCenterSDK.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("[1000 用户登录失败]", results.toString());
	}

	@Test
	public void kebiPayGetsTheOrderAndAmountInFen() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(1);
		// 1.13 yuan reaches the SDK as 113 fen (1.13 × 100), with init recorded before the pay
		// call.
		assertEquals("[init, pay " + order + " 113]", GameCenterSDK.calls.toString());
		assertEquals("2004 用户未完成支付操作", results.get(1));

		GameCenterSDK.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2000, UserOrder=" + order(3) + "}", results.get(3));
	}

	@Test
	public void logoutNeedsASecondPress() throws Exception {
		sdk.logout(activity, role(), callBack);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		// The first press only shows the toast, and no callback reaches the game until the second
		// press.
		assertTrue(results.isEmpty());
		sdk.logout(activity, role(), callBack);
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}

	@Test
	public void roleDataAndLifecycleReachTheSdk() throws Exception {
		UserInfo role = role();
		role.setGame_grade(20);
		sdk.submitRoleData(activity, role);
		sdk.onResume(activity);
		sdk.onPause(activity);
		// The grade 20 set above appears in the submitted string; resume and pause map to showing
		// and dismissing the sprite.
		assertEquals(Arrays.asList("init", "submit gameId=1000&service=3&role=TestRole&grade=20", "showSprite",
				"dismissSprite"), GameCenterSDK.calls);
	}
}
