/*
 * Covers the Coolcloud adapter: login through an auth code, payment through QiKuPay, logout, and
 * lifecycle forwarding to DataEye and the assist bar. Coolcloud, DCAgent and QiKuPay hold static
 * state that the tests read back. setUp therefore clears the recorded calls, sets a successful
 * login result and an unpaid state before building the adapter with a products list.
 */
package cn.welleno.sdk.multisdk.coolcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.android.qikupaysdk.QiKuPay;
import com.coolcloud.uac.android.api.Coolcloud;
import com.dataeye.DCAgent;

import org.junit.Before;
import org.junit.Test;

public class CoolcloudGameTest extends ChannelRig {

	private CoolcloudGame sdk;

	@Before
	public void setUp() {
		Coolcloud.calls.clear();
		DCAgent.calls.clear();
		Coolcloud.loginResult = "done";
		QiKuPay.paid = false;
		sdk = new CoolcloudGame(activity.getApplication(), config(11, "products", "p1,10001,p3"));
	}

	@Test
	public void loginSendsTheAuthCodeToTheBackendAndShowsTheAssistBar() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_11_cool_code_1, UserId=1000}", result(1));
		assertEquals("cool_code_1", channelLogin().getString("SESSION_ID"));
		assertEquals("[createInstance app11, getAuthCode, getGameAssistApi, setIsShowAssist true]",
				Coolcloud.calls.toString());
	}

	@Test
	public void cancelledOrFailedSignInReachesTheGame() throws Exception {
		// A cancel and an error both end in the same 1000 message, and after a 200 ms wait no
		// activation request has reached the backend.
		Coolcloud.loginResult = "cancel";
		sdk.login(activity, listener);
		Coolcloud.loginResult = "error";
		sdk.login(activity, listener);
		assertEquals("[1000 获取用户信息失败，请重新登录, 1000 获取用户信息失败，请重新登录]", results.toString());
		Thread.sleep(200);
		assertTrue(server.requests("IGameActivation").isEmpty());
	}

	@Test
	public void payBillsTheBackendOrderAsTheProductsWareInFen() throws Exception {
		sdk.login(activity, listener);
		result(1);
		Coolcloud.calls.clear();
		// The refused attempt comes first; of the three attempts, only the unpaid and paid ones
		// show up as startPay, each preceded by payInit.
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(3);
		assertEquals("2004 用户未完成支付操作", result(4));
		QiKuPay.paid = true;
		sdk.pay(activity, payInfo("道具"), listener);
		String paid = order(5);
		assertEquals("{Key=2000, UserOrder=" + paid + "}", result(6));
		assertEquals(6, results.size());
		// The default product goes out as 600 and 道具 as 113, each with the auth code from login;
		// the paid attempt reports key 2000.
		assertEquals("[payInit app11, startPay " + unpaid + " 600 2 cool_code_1, payInit app11, startPay " + paid
				+ " 113 2 cool_code_1]", Coolcloud.calls.toString());
	}

	@Test
	public void logoutConfirmedCallsBack() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}

	@Test
	public void lifecycleReachesDataEyeAndTheAssistBarOnceSignedIn() throws Exception {
		// DCAgent sees every resume and pause including the one before login, whereas the assist
		// bar gets them only once signed in.
		sdk.onResume(activity);
		sdk.login(activity, listener);
		result(1);
		Coolcloud.calls.clear();
		sdk.onResume(activity);
		sdk.onPause(activity);
		assertEquals("[onResume, onResume, onPause]", DCAgent.calls.toString());
		assertEquals("[assist onResume, assist onPause]", Coolcloud.calls.toString());
	}
}
