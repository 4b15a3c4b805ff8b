package cn.welleno.sdk.multisdk.nd;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.Amigo.AdapterTestBase;

import com.nd.commplatform.NdCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NdGameTest extends AdapterTestBase {

	private NdGame game;

	@Before
	public void setUp() throws Exception {
		NdCommplatform.setLoginCode(0);
		NdCommplatform.setPaid(false);
		NdCommplatform.calls.clear();
		game = create(20, "115", "nd-app-key", "");
	}

	@Test
	public void loginInitsTheSdkAndSendsTheSession() throws Exception {
		game.login(activity, listener);
		await(1);
		assertEquals("1000 go_20_91001", results.get(0));
		assertEquals("20 91001 nd-session", activation());
		assertEquals("115 nd-app-key", NdCommplatform.appInfo.appId + " " + NdCommplatform.appInfo.appKey);
		assertEquals("[create, show]", NdCommplatform.calls.toString());
	}

	@Test
	public void failedAndUnfinishedLoginAreReported() throws Exception {
		NdCommplatform.setLoginCode(-102);
		game.login(activity, listener);
		NdCommplatform.setLoginCode(-12);
		game.login(activity, listener);
		assertEquals("[1000 用户登录失败, 1000 用户未完成登录]", results.toString());
	}

	@Test
	public void payHandsTheOrderTo91() throws Exception {
		game.pay(activity, payInfo("道具", 6), listener);
		await(2);
		String order = order();
		assertEquals("2003 用户未完成支付操作", results.get(1));
		assertEquals(order + " 6.0 x 1", NdCommplatform.buyInfo.serial + " " + NdCommplatform.buyInfo.productPrice
				+ " x " + NdCommplatform.buyInfo.count);

		NdCommplatform.setPaid(true);
		game.pay(activity, payInfo("元宝", 100), listener);
		await(4);
		assertEquals("2001 " + NdCommplatform.buyInfo.serial, results.get(3));
		assertEquals("50.0 x 2", NdCommplatform.buyInfo.productPrice + " x " + NdCommplatform.buyInfo.count);
	}

	@Test
	public void lifecycleAndLogoutReachTheSdk() throws Exception {
		game.login(activity, listener);
		await(1);
		game.onPause(activity);
		game.onDestroy(activity);
		game.logout(activity, role(), callBack);
		game.onPause(activity);
		assertEquals("callback 2006 用户切换账号", results.get(1));
		assertEquals("[create, show, ndPause, hide, recycle, ndExit, ndLogout]", NdCommplatform.calls.toString());
	}
}
