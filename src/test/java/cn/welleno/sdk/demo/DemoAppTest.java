package cn.welleno.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import cn.welleno.TestServer;

import gogame.backend.BackendServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * The demo app started as Android would and used as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

	static BackendServer server;
	private DemoDevice device;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = DemoDevice.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	@Before
	public void start() throws Exception {
		device = new DemoDevice();
		device.launch();
	}

	private String top() {
		return device.top().getClass().getSimpleName();
	}

	private String text(String id) {
		return ((TextView) device.top().findViewById(DemoDevice.id(id))).getText().toString();
	}

	/** Waits out the start page, then logs in with a one-key registered account. */
	private void login() throws Exception {
		// The loading page stays up for two seconds before the login screen appears.
		device.step("wait 2");
		device.step("click bun_login");
		device.step("click bun_registerIK");
		device.step("click bun_register_intoGame");
		assertEquals("MainActivity", top());
	}

	@Test
	public void startShowsTheLoadingPageOnceThenTheLoginScreen() throws Exception {
		assertEquals("LoadingView", top());
		// Activation counts as done once code "1" is stored.
		TestServer.await(() -> "1".equals(device.top().getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE)
				.getString("code", null)));
		List<JSONObject> activations = server.requests("IGameActivation");
		assertEquals("100001", activations.get(activations.size() - 1).getString("APPID"));
		device.step("wait 2");
		assertEquals("LoginActivity", top());
		device.step("click bun_login");
		// Backing out of the login page and confirming the dialog returns to LoginActivity, and
		// the loading page does not start again.
		device.step("back");
		device.step("ok");
		assertEquals("LoginActivity", top());
		assertEquals(1, Collections.frequency(device.started, "LoadingView"));
	}

	@Test
	public void loginOpensTheGameWithTheUserIdAndSubmitsTheRole() throws Exception {
		login();
		// MainActivity gets the logged-in user ID as the UserId extra, and the submitted role must
		// carry the same ID.
		String userId = device.top().getIntent().getStringExtra("UserId");
		JSONObject role = server.requests("ISaveGameInfo").get(server.requests("ISaveGameInfo").size() - 1);
		assertEquals(userId, role.getString("USER_ID"));
		assertEquals("TestRole", role.getString("NICK_NAME"));
		assertEquals("20", role.getString("GAME_GRADE"));
	}

	@Test
	public void payOneYuanAndPayIngotsByCount() throws Exception {
		login();
		device.step("click bun_pay1");
		assertEquals("PayView", top());
		assertEquals("道具", text("tv_product"));
		assertEquals("1.0 元", text("tv_amount"));
		assertTrue(ShadowToast.showedToast("支付信息确认!请按照指引完成支付。"));
		device.step("click imageBun_alipay");
		device.step("click bun_confirm");
		assertEquals("PayWebView", top());
		// Leaving the payment web page asks for confirmation; ok reports the payment as done and
		// returns to the game.
		device.step("back");
		device.step("ok");
		assertTrue(ShadowToast.showedToast("您已完成支付!正在验证支付结果..."));
		assertEquals("MainActivity", top());

		// An empty count is refused with a toast and opens no payment page.
		device.step("type et_number");
		device.step("click bun_pay2");
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("MainActivity", top());
		// 25 ingots are priced at 2.5 元, that is 0.1 元 each.
		device.step("type et_number 25");
		device.step("click bun_pay2");
		assertEquals("元宝", text("tv_product"));
		assertEquals("2.5 元", text("tv_amount"));
	}

	@Test
	public void switchAccountLogsInAgainAndLogoutFinishesTheGame() throws Exception {
		login();
		int logouts = server.requests("IGameLogout").size();
		device.step("click bun_changeAcc");
		assertEquals("LoginView", top());
		device.step("click bun_login");
		assertEquals("MainActivity", top());
		// Switching accounts sends exactly one logout before the new login.
		assertEquals(1, server.requests("IGameLogout").size() - logouts);

		device.step("back");
		device.step("click go_bun_logout");
		assertEquals("SDK退出成功，游戏将在2秒后退出", ShadowToast.getTextOfLatestToast());
		// The game finishes two seconds after the toast, leaving no activity on the stack.
		device.step("wait 2");
		assertTrue(device.stack.isEmpty());
	}

	@Test
	public void backBeforeLoginAsksOnceThenFinishes() throws Exception {
		device.step("wait 2");
		// The first back only warns; the second finishes the last activity.
		device.step("back");
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		assertEquals("LoginActivity", top());
		device.step("back");
		assertTrue(device.stack.isEmpty());
	}
}
