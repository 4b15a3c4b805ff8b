/*
 * Exercises the Game_360 adapter through login, payment and logout, checking both the results
 * handed to the shared listener and the calls recorded in Matrix.calls. Matrix keeps that list
 * statically, so setUp clears it before a fresh adapter is built with config(3). The login()
 * helper gives the tests that need a signed-in player a common start, and Matrix.calls.get(0) is
 * then the init from that login.
 */
package cn.welleno.sdk.multisdk._360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Game_360Test extends ChannelRig {

	private Game_360 sdk;

	@Before
	public void setUp() throws Exception {
		Matrix.calls.clear();
		sdk = new Game_360(activity.getApplication(), config(3));
	}

	private void login() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_3_qihoo_code_1001, UserId=1000}", result(1));
	}

	@Test
	public void loginSendsTheAuthorizationCodeToTheBackend() throws Exception {
		login();
		assertEquals("init", Matrix.calls.get(0));
	}

	@Test
	public void cancelledLoginOffersToTryAgain() throws Exception {
		// With setCancelled(true) the first login yields no result; the normal login result only
		// appears once the reload button on the failure dialog is clicked.
		Matrix.setCancelled(true);
		sdk.login(activity, listener);
		assertTrue(results.isEmpty());
		ShadowDialog.getLatestDialog().findViewById(activity.getResources()
				.getIdentifier("fail_page_bn_reload", "id", activity.getPackageName())).performClick();
		assertEquals("{Account=go_3_qihoo_code_1001, UserId=1000}", result(1));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmountInFen() throws Exception {
		login();
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(2);
		// After login, the pay call is the second recorded entry and carries the order id and 113;
		// unpaid, it reports 2003, and after setPaid(true) it reports key 2002 for the new order.
		assertEquals("pay " + order + " 113", Matrix.calls.get(1));
		assertEquals("2003 用户未完成支付操作", results.get(2));

		Matrix.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2002, UserOrder=" + order(4) + "}", results.get(4));
	}

	@Test
	public void payBeforeLoginDoesNotReachTheSdk() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		// The order step still runs before the adapter stops, yet nothing reaches Matrix: a toast
		// is shown and 2005 comes back instead.
		order(1);
		assertTrue(Matrix.calls.isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("执行支付操作错误"));
		assertEquals("2005 支付异常", result(2));
	}

	@Test
	public void logoutQuitsTheSdk() throws Exception {
		login();
		sdk.logout(activity, role(), callBack);
		// Logout answers through the callback with 2007, and the last call Matrix recorded is
		// destroy.
		assertEquals("callBack 2007 用户退出账号", results.get(1));
		assertEquals("destroy", Matrix.calls.get(Matrix.calls.size() - 1));
	}
}
