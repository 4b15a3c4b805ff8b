/*
 * Drives the Anzhi adapter NZGame through login, payment, logout and lifecycle against the stubbed
 * AnzhiUserCenter. The stub's static calls list records each SDK call in order, and its flags
 * choose cancelled or paid outcomes. Each test clears that list and builds a fresh adapter; the
 * rig supplies the activity, listeners, backend server and config. The pay, logout and lifecycle
 * tests log in first, so their SDK call indexes start after the init and login entries.
 */
package cn.welleno.sdk.multisdk.nz;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;

import org.junit.Before;
import org.junit.Test;

public class NZGameTest extends ChannelRig {

	private NZGame sdk;

	@Before
	public void setUp() throws Exception {
		AnzhiUserCenter.calls.clear();
		sdk = new NZGame(activity.getApplication(), config(7));
	}

	private void login() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_7_anzhi_1001, UserId=1000}", result(1));
	}

	@Test
	public void loginInitsTheSdkThenSendsTheUserToTheBackend() throws Exception {
		login();
		assertEquals("[init, login]", AnzhiUserCenter.calls.toString());
		assertEquals("anzhi_sid_1001", server.requests("IGameActivation").get(0).getString("SESSION_ID"));
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		AnzhiUserCenter.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("1000 获取用户信息失败，请重新登录", result(1));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmount() throws Exception {
		login();
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(2);
		// Index 2 because init and login hold indexes 0 and 1. The amount reaches the SDK in yuan,
		// 1.13, not in fen.
		assertEquals("pay " + order + " 1.13", AnzhiUserCenter.calls.get(2));
		assertEquals("2005 支付异常", results.get(2));

		AnzhiUserCenter.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2002, UserOrder=" + order(4) + "}", results.get(4));
	}

	@Test
	public void logoutAndAccountSwitchCallBack() throws Exception {
		sdk.setCallBackListener(callBack);
		login();
		AnzhiUserCenter.userLogsOut();
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		// The account-switch callback 2006 comes before the logout callback 2007, matching the
		// order of the two steps above.
		assertEquals("[callBack 2006 用户切换账号, callBack 2007 用户退出账号]", results.subList(1, 3).toString());
	}

	@Test
	public void lifecycleMovesTheFloatIcon() throws Exception {
		login();
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// Resume, pause and destroy map in turn to show, dismiss and remove of the float icon,
		// after the two login calls.
		assertEquals("[showFloaticon, dismissFloaticon, removeFloaticon]", AnzhiUserCenter.calls.subList(2, 5).toString());
	}
}
