/*
 * Checks PPTVGame against the stubbed PptvVasAgent. Its static calls list and loginCancelled and
 * paid flags persist across tests, so setUp resets all three before building the adapter. Login
 * goes through startLoginActivity and sends the PPTV session to the backend. Payment passes a
 * backend order and the yuan amount to startPayActivity and fails or succeeds by the paid flag.
 * Logout calls back once the rig confirms the dialog.
 */
package cn.welleno.sdk.multisdk.pptv;

import static org.junit.Assert.assertEquals;

import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.pptv.vassdk.agent.PptvVasAgent;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;

public class PPTVGameTest extends ChannelRig {

	private PPTVGame sdk;

	@Before
	public void setUp() {
		PptvVasAgent.calls.clear();
		PptvVasAgent.loginCancelled = false;
		PptvVasAgent.paid = false;
		// config(13) gives the app13 id seen in the recorded init call and the go_13 account
		// prefix.
		sdk = new PPTVGame(activity.getApplication(), config(13));
	}

	@Test
	public void loginSendsThePptvUserToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_13_pptv_user_1, UserId=1000}", result(1));
		assertEquals("pptv_session_1", channelLogin().getString("SESSION_ID"));
		assertEquals("[init app13, startLoginActivity]", PptvVasAgent.calls.toString());
	}

	@Test
	public void cancelledSignInReachesTheGame() {
		PptvVasAgent.loginCancelled = true;
		sdk.login(activity, listener);
		assertEquals("[1001 用户取消登录]", results.toString());
	}

	@Test
	public void payBillsTheBackendOrderForTheSubmittedRole() throws Exception {
		GoGameSDK.initSDK(activity, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk.submitRoleData(activity, role());
		// The role save shows up on the backend only later, so the test waits for ISaveGameInfo
		// before any payment.
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("2004 用户未完成支付操作", refusedPay(sdk));
		sdk.pay(activity, payInfo(), listener);
		String unpaid = order(2);
		assertEquals("2004 支付失败", result(3));
		PptvVasAgent.paid = true;
		sdk.pay(activity, payInfo(), listener);
		String paid = order(4);
		assertEquals("{Key=2001, UserOrder=" + paid + "}", result(5));
		// Both attempts pass the same 3 and 1000 arguments and 6.0 yuan, differing only in their
		// backend order.
		assertEquals("[init app13, startPayActivity 3 1000 " + unpaid + " 6.0, startPayActivity 3 1000 " + paid
				+ " 6.0]", PptvVasAgent.calls.toString());
	}

	@Test
	public void payBeforeRoleDataBillsThePayingRole() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		// With no submitRoleData call the same 3 and 1000 arguments still appear, so the billed
		// role comes from the pay request.
		assertEquals("[init app13, startPayActivity 3 1000 " + order(1) + " 6.0]", PptvVasAgent.calls.toString());
	}

	@Test
	public void logoutConfirmedCallsBack() {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}
}
