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
		assertEquals("[init app10, start, showSmallWindow]", OpenSDK.calls.toString());
	}

	@Test
	public void failedSignInIsOnlyLogged() throws Exception {
		OpenSDK.loginFails = true;
		sdk.login(activity, listener);
		Thread.sleep(200);
		assertTrue(results.isEmpty());
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payBillsTheBackendOrderInWholeYuan() throws Exception {
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(2);
		MobileSecurePayHelper.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(3);
		assertEquals("{Key=2000, UserOrder=" + paid + "}", result(4));
		assertEquals(4, results.size());
		assertEquals("[startPay " + unpaid + " 6.00, startPay " + paid + " 6.00]", OpenSDK.calls.toString());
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
		sdk.onDestroy(activity);
		assertEquals("[showSmallWindow, hideSmallWindow, hideBigWindow, destroy]", OpenSDK.calls.toString());
	}
}
