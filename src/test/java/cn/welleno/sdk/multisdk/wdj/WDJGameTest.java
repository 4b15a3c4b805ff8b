/*
 * Tests WDJGame against the stubbed WandouGamesApi, whose static calls list this class keeps in a
 * field. The adapter comes from newInstance with an appid and a DecryptUtil-encrypted value. The
 * call list is cleared after construction, so each test sees only its own calls. Login inits and
 * resumes the SDK and sends the token to the backend. Payment passes the order, the amount in fen
 * and a product name, and shows a toast for the outcome.
 */
package cn.welleno.sdk.multisdk.wdj;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.gosdk.util.DecryptUtil;
import cn.welleno.sdk.multisdk.ChannelRig;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WDJGameTest extends ChannelRig {

	private WDJGame sdk;
	private final List<String> calls = WandouGamesApi.calls;

	@Before
	public void setUp() throws Exception {
		// Clearing comes after newInstance, so any calls made while building the adapter are not
		// counted.
		sdk = WDJGame.newInstance(activity.getApplication(), config(8, "appid", DecryptUtil.encrypt("1001")));
		calls.clear();
	}

	@Test
	public void loginInitsTheSdkThenSendsThePlayerToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_8_wdj_1001, UserId=1000}", result(1));
		assertEquals("[init, onResume]", calls.toString());
		assertEquals("wdj_token_1001", server.requests("IGameActivation").get(0).getString("SESSION_ID"));
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		WandouGamesApi.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("[1000 取消登录]", results.toString());
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmountInFen() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(1);
		// 1.13 yuan goes as 113 fen with the product name. A failed payment shows a toast yet
		// still reports Key 2002 with the order.
		assertEquals("[pay " + order + " 113 道具]", calls.toString());
		assertEquals("支付失败！ ", ShadowToast.getTextOfLatestToast());
		assertEquals("{Key=2002, UserOrder=" + order + "}", results.get(1));

		WandouGamesApi.setPaid(true);
		sdk.pay(activity, payInfo("元宝"), listener);
		order = order(3);
		// The second payment is call index 1. For 元宝 the name passed is 10元宝, while 道具 passes
		// unchanged.
		assertEquals("pay " + order + " 113 10元宝", calls.get(1));
		assertEquals("支付完成!正在确认支付结果! ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutCallsBackFromTheDialog() throws Exception {
		sdk.logout(activity, role(), callBack);
		confirmLogout();
		assertEquals("[callBack 2007 用户退出账号]", results.toString());
	}

	@Test
	public void lifecycleReachesTheSdk() throws Exception {
		sdk.onResume(activity);
		sdk.onPause(activity);
		assertEquals("[onResume, onPause]", calls.toString());
	}
}
