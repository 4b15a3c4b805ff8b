package cn.welleno.sdk.multisdk.youku;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.Amigo.AdapterTestBase;

import com.youku.gamesdk.act.YKPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoukuGameTest extends AdapterTestBase {

	private YoukuGame game;

	@Before
	public void setUp() throws Exception {
		YKPlatform.setCancel(false);
		YKPlatform.setPaid(false);
		YKPlatform.calls.clear();
		game = create(17, "", "", "");
	}

	@Test
	public void loginInitsTheSdkAndSendsTheSession() throws Exception {
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_17_youku-session", results.get(0));
		assertEquals("17  youku-session", activation());
		assertEquals("[init]", YKPlatform.calls.toString());
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		YKPlatform.setCancel(true);
		game.login(activity, listener);
		assertEquals("[1001 用户取消登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderInFenToYouku() throws Exception {
		game.pay(activity, payInfo("道具", 6), listener);
		await(1);
		String order = order();
		assertEquals(order, YKPlatform.payBean.appOrderId);
		assertEquals("600", YKPlatform.payBean.amount);
		assertEquals(1, results.size());	// failed: the adapter only logs it

		YKPlatform.setPaid(true);
		game.pay(activity, payInfo("道具", 6), listener);
		await(3);
		assertEquals("2000 " + YKPlatform.payBean.appOrderId, results.get(2));
	}

	@Test
	public void switchAccountAndLogoutCallBack() throws Exception {
		game.setCallBackListener(callBack);
		game.login(activity, listener);
		await(1);
		YKPlatform.floatCallback.callback(activity);
		game.logout(activity, role(), callBack);
		assertEquals("[callback 2006 用户切换账号, callback 2007 用户退出账号]", results.subList(1, 3).toString());
		assertEquals("[init, logout, quit]", YKPlatform.calls.toString());
	}
}
