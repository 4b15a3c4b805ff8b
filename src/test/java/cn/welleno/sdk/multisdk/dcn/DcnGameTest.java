/*
 * Tests the Downjoy adapter DcnGame, built through newInstance, for login, payment, logout and
 * account-switch callbacks and the forwarding of lifecycle calls. Downjoy records calls
 * statically, so setUp clears them, and the login() helper gives the tests a signed-in start.
 */
package cn.welleno.sdk.multisdk.dcn;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.downjoy.Downjoy;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class DcnGameTest extends ChannelRig {

	private DcnGame sdk;

	@Before
	public void setUp() throws Exception {
		Downjoy.calls.clear();
		sdk = DcnGame.newInstance(activity.getApplication(), config(6, "merchantId", "44", "serverSeqNum", "33"));
	}

	private void login() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_6_dcn_1001, UserId=1000}", result(1));
	}

	@Test
	public void loginInitsTheSdkThenSendsTheUserToTheBackend() throws Exception {
		login();
		// init takes merchantId 44, the app id and serverSeqNum 33, in that order.
		assertEquals("[init 44 app6 33]", Downjoy.calls.toString());
		assertEquals("dcn_token_1001", server.requests("IGameActivation").get(0).getString("SESSION_ID"));
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		Downjoy.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("1001 用户取消登录", result(1));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmount() throws Exception {
		login();
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(2);
		// 道具 is paid as 1.13, and an unpaid attempt reports 2004 with Downjoy's own reason
		// appended after 支付失败：.
		assertEquals("pay " + order + " 1.13", Downjoy.calls.get(1));
		assertEquals("2004 支付失败：not paid", results.get(2));

		Downjoy.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2000, UserOrder=" + order(4) + "}", results.get(4));
	}

	@Test
	public void logoutAndAccountSwitchCallBack() throws Exception {
		sdk.setCallBackListener(callBack);
		login();
		sdk.logout(activity, role(), callBack);
		// Downjoy.userLogsOut reaches the listener set through setCallBackListener as 2006, after
		// logout's own 2007.
		Downjoy.userLogsOut();
		assertEquals(Arrays.asList("callBack 2007 用户退出账号", "callBack 2006 用户切换账号"), results.subList(1, 3));
	}

	@Test
	public void lifecycleReachesTheSdkUntilDestroyed() throws Exception {
		login();
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// After onDestroy a further onResume records nothing, so the list stops at four entries:
		// init, resume, pause, destroy.
		sdk.onResume(activity);
		assertEquals("[resume, pause, destroy]", Downjoy.calls.subList(1, 4).toString());
		assertEquals(4, Downjoy.calls.size());
	}

	@Test
	public void loginAfterDestroyInitsTheSdkAgain() throws Exception {
		login();
		sdk.onDestroy(activity);
		// Login after destroy has to init the SDK again and still yields the same account.
		sdk.login(activity, listener);
		assertEquals("{Account=go_6_dcn_1001, UserId=1000}", result(2));
	}
}
