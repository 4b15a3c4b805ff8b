/*
 * Tests YoukuGame against the stubbed YKPlatform. Its static cancel and paid flags and its call
 * list are reset in setUp, and tests read the payBean and floatCallback it keeps. Login inits the
 * platform and uses the Youku session both as the account suffix and as the backend SESSION_ID.
 * Payment hands the order and the amount in fen through payBean.
 */
package cn.welleno.sdk.multisdk.youku;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.ChannelRig;

import com.youku.gamesdk.act.YKPlatform;

import org.junit.Before;
import org.junit.Test;

public class YoukuGameTest extends ChannelRig {

	private YoukuGame sdk;

	@Before
	public void setUp() {
		YKPlatform.setCancel(false);
		YKPlatform.setPaid(false);
		YKPlatform.calls.clear();
		sdk = new YoukuGame(activity, config(17));
	}

	@Test
	public void loginInitsTheSdkAndSendsTheSession() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_17_youku-session, UserId=1000}", result(1));
		assertEquals("youku-session", channelLogin().getString("SESSION_ID"));
		assertEquals("[init]", YKPlatform.calls.toString());
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		YKPlatform.setCancel(true);
		sdk.login(activity, listener);
		assertEquals("[1001 用户取消登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderInFenToYouku() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		assertEquals(order(1) + " 600", YKPlatform.payBean.appOrderId + " " + YKPlatform.payBean.amount);
		assertEquals("2004 用户未完成支付操作", result(2));

		YKPlatform.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2000, UserOrder=" + order(3) + "}", result(4));
		// payInfo() pays 6.0 yuan as 600, and the 道具 payInfo pays 1.13 yuan as 113.
		assertEquals("113", YKPlatform.payBean.amount);
	}

	@Test
	public void switchAccountAndLogoutCallBack() throws Exception {
		sdk.setCallBackListener(callBack);
		sdk.login(activity, listener);
		result(1);
		// Invoking the float callback reports an account switch, so 2006 comes before logout's
		// 2007. Logout records logout and then quit.
		YKPlatform.floatCallback.callback(activity);
		sdk.logout(activity, role(), callBack);
		assertEquals("[callBack 2006 用户切换账号, callBack 2007 用户退出账号]",
				results.subList(1, 3).toString());
		assertEquals("[init, logout, quit]", YKPlatform.calls.toString());
	}
}
