/*
 * Checks the Huawei adapter: login through OpenSDK with the token sent to the backend, payment
 * through MobileSecurePayHelper, logout, and the floating buoy across the lifecycle. setUp clears
 * OpenSDK.calls and resets the static loginFails and paid flags before building the adapter.
 */
package cn.welleno.sdk.multisdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.opensdk.OpenSDK;

import org.junit.Before;
import org.junit.Test;

public class HuaweiGameTest extends ChannelRig {

	private HuaweiGame sdk;

	@Before
	public void setUp() {
		OpenSDK.calls.clear();
		OpenSDK.loginFails = false;
		MobileSecurePayHelper.paid = false;
		sdk = new HuaweiGame(activity.getApplication(), config(10));
	}

	@Test
	public void loginSendsTheHuaweiTokenToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_10_hw_token_1, UserId=1000}", result(1));
		assertEquals("hw_token_1", channelLogin().getString("SESSION_ID"));
		// A successful login inits with app10, starts, then shows the small window.
		assertEquals("[init app10, start, showSmallWindow]", OpenSDK.calls.toString());
	}

	@Test
	public void failedSignInIsReported() throws Exception {
		OpenSDK.loginFails = true;
		sdk.login(activity, listener);
		assertEquals("1000 获取用户信息失败，请重新登录", result(1));
		// A failed sign-in reports 1000 and sends no activation request to the backend.
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payBillsTheBackendOrderInYuanAndFen() throws Exception {
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo("道具"), listener);
		String unpaid = order(2);
		assertEquals("2004 用户未完成支付操作", result(3));
		MobileSecurePayHelper.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(4);
		assertEquals("{Key=2000, UserOrder=" + paid + "}", result(5));
		assertEquals(5, results.size());
		// startPay amounts carry two decimals: 道具 gives 1.13 and the default product 6.00; the
		// refused attempt adds no startPay entry.
		assertEquals("[startPay " + unpaid + " 1.13, startPay " + paid + " 6.00]", OpenSDK.calls.toString());
	}

	@Test
	public void logoutConfirmedCallsBack() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}

	@Test
	public void lifecycleShowsHidesAndDestroysTheBuoy() {
		sdk.onResume(activity);
		sdk.onPause(activity);
		// onDestroy hides the big window before destroying.
		sdk.onDestroy(activity);
		assertEquals("[showSmallWindow, hideSmallWindow, hideBigWindow, destroy]", OpenSDK.calls.toString());
	}
}
