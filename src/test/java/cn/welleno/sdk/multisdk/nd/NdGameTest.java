/*
 * Checks the 91 adapter NdGame: login through NdCommplatform with the session sent to the backend,
 * how login codes are reported, how payments are split into price and count, and lifecycle and
 * logout. NdCommplatform keeps its login code, paid flag, call list and last app and buy info
 * statically; setUp resets them before each adapter is built.
 */
package cn.welleno.sdk.multisdk.nd;

import static org.junit.Assert.assertEquals;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.gosdk.util.DecryptUtil;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.nd.commplatform.NdCommplatform;

import org.junit.Before;
import org.junit.Test;

public class NdGameTest extends ChannelRig {

	private NdGame sdk;

	@Before
	public void setUp() throws Exception {
		NdCommplatform.setLoginCode(0);
		NdCommplatform.setPaid(false);
		NdCommplatform.calls.clear();
		// appid goes in encrypted, and the 91 app info ends up with 115 in plain form and key20 as
		// its key.
		sdk = new NdGame(activity, config(20, "appid", DecryptUtil.encrypt("115")));
	}

	@Test
	public void loginInitsTheSdkAndSendsTheSession() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_20_91001, UserId=1000}", result(1));
		assertEquals("91001 nd-session", channelLogin().getString("UIN") + " " + channelLogin().getString("SESSION_ID"));
		assertEquals("115 key20", NdCommplatform.appInfo.appId + " " + NdCommplatform.appInfo.appKey);
		assertEquals("[create, show]", NdCommplatform.calls.toString());
	}

	@Test
	public void failedAndUnfinishedLoginAreReported() throws Exception {
		// Code -102 reports 用户登录失败 and -12 reports 用户未完成登录, both under 1000.
		NdCommplatform.setLoginCode(-102);
		sdk.login(activity, listener);
		NdCommplatform.setLoginCode(-12);
		sdk.login(activity, listener);
		assertEquals("[1000 用户登录失败, 1000 用户未完成登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderTo91() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		String order = order(1);
		assertEquals("2003 用户未完成支付操作", result(2));
		// The default product with amount 6 is bought as 6.0 x 1, with the order id as serial.
		assertEquals(order + " 6.0 x 1", NdCommplatform.buyInfo.serial + " " + NdCommplatform.buyInfo.productPrice
				+ " x " + NdCommplatform.buyInfo.count);

		NdCommplatform.setPaid(true);
		PayInfo yuanbao = payInfo();
		yuanbao.setProductName("元宝");
		yuanbao.setAmount(100);
		sdk.pay(activity, yuanbao, listener);
		assertEquals("{Key=2001, UserOrder=" + order(3) + "}", result(4));
		// For 元宝 the amount is split: 100 becomes 50.0 x 2 and 75 becomes 1.0 x 75, and in each
		// case price times count gives back the amount.
		assertEquals("50.0 x 2", NdCommplatform.buyInfo.productPrice + " x " + NdCommplatform.buyInfo.count);

		yuanbao.setAmount(75);
		sdk.pay(activity, yuanbao, listener);
		assertEquals("{Key=2001, UserOrder=" + order(5) + "}", result(6));
		assertEquals("1.0 x 75", NdCommplatform.buyInfo.productPrice + " x " + NdCommplatform.buyInfo.count);
	}

	@Test
	public void lifecycleAndLogoutReachTheSdk() throws Exception {
		sdk.login(activity, listener);
		result(1);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// Logout here reports 2006 用户切换账号 rather than 2007.
		sdk.logout(activity, role(), callBack);
		sdk.onPause(activity);
		assertEquals("callBack 2006 用户切换账号", results.get(1));
		assertEquals("[create, show, ndPause, hide, recycle, ndExit, ndLogout]", NdCommplatform.calls.toString());
	}
}
