/*
 * Runs the Baidu adapter inside a Robolectric activity against a started TestServer backend,
 * covering login, payment, logout and the floating suspension window. Every answer from the
 * adapter is flattened into a string in results, so the tests compare plain text. The window tests
 * count the views held by the shadowed WindowManager: one view exists while there is no floating
 * window, a second appears for the floating button and a third for its popup menu.
 */
package cn.welleno.sdk.multisdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.util.DecryptUtil;

import com.baidu.bdgame.sdk.obf.k;
import com.bridetra.platform.suspension.SuspensionWindow;

import gogame.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class BaiDuGameTest {

	private BackendServer server;
	private Activity activity;
	private BaiDuGame game;
	/**
	 * Filled in arrival order by listener and by the logout callback; tests poll its size with
	 * TestServer.await because answers arrive after the calls return.
	 */
	private final List<String> results = new ArrayList<String>();

	private final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			// A bundle carrying Key is a payment answer and prints as key then order, e.g. "2002
			// <order>"; any other bundle is a login and prints user id then account, e.g. "1000
			// go_2_10001".
			results.add(dataInfo.containsKey("Key") ? dataInfo.getInt("Key") + " " + dataInfo.getString("UserOrder")
					: dataInfo.getString("UserId") + " " + dataInfo.getString("Account"));
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Properties p = new Properties();
		p.setProperty("usesdk", "2");
		// appid and appkey go in through DecryptUtil.encrypt, so ConfigInfo receives them in
		// encrypted form.
		p.setProperty("appid", DecryptUtil.encrypt("bd-app-1"));
		p.setProperty("appkey", DecryptUtil.encrypt("bd-key-1"));
		ConfigInfo configInfo = ConfigInfo.initConfigBean(activity, p, "100001", BackendServer.APPS.get("100001"));
		game = new BaiDuGame(activity, configInfo);
	}

	@After
	public void tearDown() {
		// setPaid is static on k, so a paid flag set by one test would otherwise carry into the
		// next; the server is stopped last.
		k.setPaid(false);
		k.a().h();
		server.stop();
	}

	private void login() throws Exception {
		game.login(activity, listener);
		// Login counts as finished once any first result, success or failure, has arrived.
		TestServer.await(() -> !results.isEmpty());
	}

	@Test
	public void loginBindsThePlatformUserOnTheBackend() throws Exception {
		login();
		// The activation request carries platform 2 from usesdk together with the platform user
		// 10001 and its token, and the returned account joins go_, the platform id and that user:
		// go_2_10001.
		JSONObject request = server.requests("IGameActivation").get(0);
		assertEquals("2", request.getString("PLATFORM_ID"));
		assertEquals("10001", request.getString("UIN"));
		assertEquals("token10001", request.getString("SESSION_ID"));
		assertEquals("1000 go_2_10001", results.get(0));
	}

	@Test
	public void payGetsTheOrderThenThePlatformAnswers() throws Exception {
		game.pay(activity, payInfo("1000"), listener);
		TestServer.await(() -> results.size() == 2);
		// Unpaid, two answers arrive: the backend order with key 2001 for app 100001, then 2004
		// from the platform.
		assertTrue(results.get(0).startsWith("2001 100001"));
		assertEquals("2004 用户未完成支付操作", results.get(1));

		results.clear();
		k.setPaid(true);
		game.pay(activity, payInfo("1000"), listener);
		TestServer.await(() -> results.size() == 2);
		// substring(5) drops the "2001 " prefix and leaves the order id, so the paid attempt must
		// report 2002 for that very order.
		assertEquals("2002 " + results.get(0).substring(5), results.get(1));
	}

	@Test
	public void payWithoutOrderNeverReachesThePlatform() throws Exception {
		k.setPaid(true);
		game.pay(activity, payInfo(""), listener);
		TestServer.await(() -> !results.isEmpty());
		// Waiting 100 ms and draining the main looper gives any late platform answer time to land,
		// so the single-entry list shows that only 2004 reached the listener even with
		// setPaid(true).
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertEquals("[2004 用户未完成支付操作]", results.toString());
	}

	@Test
	public void logoutConfirmedSignsOutOfThePlatform() throws Exception {
		login();
		game.logout(activity, null, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		// Clicking the confirm button on the logout dialog signs out; afterwards k.a().g(activity)
		// is null and onResume adds no floating window, leaving the single baseline view.
		ShadowDialog.getLatestDialog().findViewById(id("go_bun_logout")).performClick();
		assertEquals("2007 用户退出账号", results.get(1));
		assertNull(k.a().g(activity));
		game.onResume(activity);
		assertEquals(1, windowViews().size());
	}

	@Test
	public void floatingWindowShowsOnResumeAndReachesThePlatform() throws Exception {
		game.onResume(activity);
		assertEquals("no window before login", 1, windowViews().size());
		login();
		// The menu shows the account name, and each item starts an activity whose function_code
		// picks the page: message 7001, forum 3001, customer and account 4001, gifts 6001, active
		// 9001.
		View menu = resumeAndOpenMenu();
		assertEquals("百度玩家", ((TextView) menu.findViewById(id("dk_tv_sus_account"))).getText().toString());

		assertEquals(7001, clickAndGetStarted(menu, "layout_suspension_message").getIntExtra("function_code", 0));
		Intent forum = clickAndGetStarted(menu, "layout_suspension_forum");
		assertEquals(3001, forum.getIntExtra("function_code", 0));
		// The forum url is built from login type 2, user 10001, its token and the package name.
		assertEquals("https://bbs.example.com/forum?logintype=2&userid=10001&usertoken=token10001&packagename="
				+ activity.getPackageName(), forum.getStringExtra("url"));
		assertEquals(4001, clickAndGetStarted(menu, "layout_suspension_customer").getIntExtra("function_code", 0));
		assertEquals(6001, clickAndGetStarted(menu, "layout_suspension_gifts").getIntExtra("function_code", 0));
		assertEquals(9001, clickAndGetStarted(menu, "layout_suspension_active").getIntExtra("function_code", 0));
		// The bar item starts no activity and only shows a toast.
		menu.findViewById(id("layout_suspension_bar")).performClick();
		assertEquals("贴吧：百度游戏", ShadowToast.getTextOfLatestToast());
		assertEquals(4001, clickAndGetStarted(menu, "layout_suspension_account").getIntExtra("function_code", 0));
		k.a().h();
		// After k.a().h() the forum item starts nothing, so clickAndGetStarted returns null.
		assertNull("no forum page signed out", clickAndGetStarted(menu, "layout_suspension_forum"));

		// onPause takes the floating window and its menu away, back to the one baseline view.
		game.onPause(activity);
		assertEquals(1, windowViews().size());
	}

	@Test
	public void floatingWindowShowsBeforeItsMenuIsLoaded() throws Exception {
		login();
		// With badgeItems cleared after login the floating button must still be added on resume.
		SuspensionWindow.badgeItems = null;
		game.onResume(activity);
		assertEquals(2, windowViews().size());
		game.onPause(activity);
		assertEquals(1, windowViews().size());
	}

	@Test
	public void menuHintsCountUnreadUpToNine() throws Exception {
		login();
		// Badge item 1 feeds the message hint and item 4 the gifts hint: "3" is shown as is, while
		// "12" is capped to "9+".
		SuspensionWindow.badgeItems.get(1).setValue("3");
		SuspensionWindow.badgeItems.get(4).setValue("12");
		View menu = resumeAndOpenMenu();
		TextView messageHint = (TextView) menu.findViewById(id("dk_hint_sus_message"));
		TextView giftsHint = (TextView) menu.findViewById(id("dk_hint_sus_gifts"));
		assertEquals(View.VISIBLE, messageHint.getVisibility());
		assertEquals("3", messageHint.getText().toString());
		assertEquals(View.VISIBLE, giftsHint.getVisibility());
		assertEquals("9+", giftsHint.getText().toString());
	}

	/** Resumes, taps the floating button and returns the popup menu it opens. */
	private View resumeAndOpenMenu() {
		game.onResume(activity);
		// Idling the main looper lets the posted window additions run before the views are
		// counted.
		ShadowLooper.idleMainLooper();
		List<View> views = windowViews();
		assertEquals(2, views.size());
		View window = views.get(1);
		// A down/up pair at (10, 10) on the floating button acts as a tap; it hides the button
		// (GONE) and adds the menu as a third window view.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, window.getVisibility());
		// The menu root is taken as the parent of its account item, so findViewById on it reaches
		// every menu item.
		return (View) windowViews().get(2).findViewById(id("layout_suspension_account")).getParent();
	}

	private Intent clickAndGetStarted(View menu, String name) {
		menu.findViewById(id(name)).performClick();
		// Robolectric returns null when the click started no activity, and each call consumes the
		// intent it returns.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	private List<View> windowViews() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
		return windowManager.getViews();
	}

	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * Product 10001, 道具, amount 6; the user id is the one varying field, and payInfo("") is the
	 * case expected to end in 2004 without reaching the platform.
	 */
	private PayInfo payInfo(String userId) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(userInfo);
		payInfo.setProductId("10001");
		payInfo.setProductName("道具");
		payInfo.setAmount(6);
		return payInfo;
	}
}
