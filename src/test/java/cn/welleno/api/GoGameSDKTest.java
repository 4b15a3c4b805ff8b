package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.task.GoSDKListener;
import cn.welleno.sdk.gosdk.task.GoSDKTask;

import gogame.backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoGameSDKTest {

	static final String APP_ID = "100001";
	static final String APP_KEY = BackendServer.APPS.get(APP_ID);

	private BackendServer server;
	private Activity activity;
	private final List<String> results = new ArrayList<String>();

	private final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			results.add("success");
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Each new server points HttpTask.SERVER at itself, so a test that overwrites that
		// property does not affect the next one.
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GoGameSDK init(String key) throws Exception {
		GoGameSDK.initSDK(activity, APP_ID, key);
		// Waits only for the activation request to arrive, not for its answer; tests that need the
		// stored result wait for it separately.
		TestServer.await(() -> !server.requests("IGameActivation").isEmpty());
		return GoGameSDK.getGoGameSDK();
	}

	private UserInfo role() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId("1000");
		userInfo.setNickName("TestRole");
		userInfo.setGame_grade(20);
		userInfo.setZoneId(1);
		userInfo.setZoneName("游戏一服");
		return userInfo;
	}

	@Test
	public void initActivatesTheGameOnce() throws Exception {
		init(APP_KEY);
		// The SDK records a successful activation as code "1" in the INSTALLATION preferences.
		TestServer.await(() -> "1".equals(activity.getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE)
				.getString("code", null)));
		JSONObject request = server.requests("IGameActivation").get(0);
		assertEquals(APP_ID, request.getString("APPID"));
		assertEquals("gogame", request.getString("CHANNEL_ID"));
		assertEquals("1", request.getString("PLATFORM_ID"));

		// Once activation is stored, a second init sends no further request, which the count of
		// one checks.
		GoGameSDK.initSDK(activity, APP_ID, APP_KEY);
		assertEquals(1, server.requests("IGameActivation").size());
	}

	@Test
	public void wrongAppKeyIsNotAuthorised() throws Exception {
		init("wrong-key");
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("APP未授权"));
		// Nothing is stored as activated when the key is refused.
		assertNull(activity.getSharedPreferences("INSTALLATION", Context.MODE_PRIVATE).getString("code", null));
	}

	@Test
	public void submitRoleDataReachesTheBackend() throws Exception {
		init(APP_KEY).submitRoleData(activity, role());
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		JSONObject request = server.requests("ISaveGameInfo").get(0);
		assertEquals("1000", request.getString("USER_ID"));
		assertEquals("TestRole", request.getString("NICK_NAME"));
		// Numeric fields reach the backend as strings: grade 20 arrives as "20", zone 1 as "1".
		assertEquals("20", request.getString("GAME_GRADE"));
		assertEquals("1", request.getString("ZONE_ID"));
		assertEquals("游戏一服", request.getString("ZONE_NAME"));
	}

	@Test
	public void switchAccountLogsOutOnTheBackend() throws Exception {
		init(APP_KEY).switchAccount(activity, role(), listener);
		TestServer.await(() -> !results.isEmpty());
		assertEquals("success", results.get(0));
		assertEquals("1000", server.requests("IGameLogout").get(0).getString("USER_ID"));
	}

	@Test
	public void switchAccountWithoutUserIsRefused() throws Exception {
		GoGameSDK sdk = init(APP_KEY);
		// Both a null UserInfo and one without an ID fail at once with 2008, before any request,
		// so results holds both without waiting.
		sdk.switchAccount(activity, null, listener);
		UserInfo noId = role();
		noId.setUserId(null);
		sdk.switchAccount(activity, noId, listener);
		assertEquals("[2008 用户退出异常, 2008 用户退出异常]", results.toString());
		// Gives any wrongly sent logout time to arrive before checking that none did.
		Thread.sleep(200);
		assertTrue(server.requests("IGameLogout").isEmpty());
	}

	@Test
	public void logoutThatCannotReachTheBackendFails() throws Exception {
		GoGameSDK sdk = init(APP_KEY);
		// Port 1 on localhost normally has no listener, which makes the backend unreachable after
		// init.
		System.setProperty(HttpTask.SERVER, "http://127.0.0.1:1");
		sdk.switchAccount(activity, role(), listener);
		TestServer.await(() -> !results.isEmpty());
		assertEquals("[2008 用户退出异常]", results.toString());
	}

	@Test
	public void tasksTellTheirListenerWhenTheBackendFails() throws Exception {
		GoSDKListener activation = new GoSDKListener() {
			public void onGameActivation(int code, String msg) { results.add("activated " + code); }
			public void onGotFail(int code, String msg) { results.add("fail " + code); }
		};
		UserInfoListener login = new UserInfoListener() {
			public void onGotUserInfo(SdkUserInfo userInfo) { results.add("user " + userInfo); }
			public void onGotFail(int code, String msg) { results.add("fail " + code); }
		};
		// A backend that answers every request with state code 1.
		HttpServer broken = TestServer.replying("{\"state\":{\"code\":1}}");
		// GoSDKTask and UserInfoTask both turn that answer into onGotFail with 503.
		GoSDKTask.newInstance().doRequest(activity, SdkBaseInfo.GO_URL + SdkBaseInfo.GoGameActivation, "{}", activation);
		UserInfoTask.newInstance().doRequest(activity, SdkBaseInfo.OTHER_URL + SdkBaseInfo.GoGameActivation, "{}", login);
		TestServer.await(() -> results.size() == 2);
		broken.stop(0);
		// An unreachable backend gives the same 503 as a failing answer.
		System.setProperty(HttpTask.SERVER, "http://127.0.0.1:1");
		GoSDKTask.newInstance().doRequest(activity, SdkBaseInfo.GO_URL + SdkBaseInfo.GoGameActivation, "{}", activation);
		TestServer.await(() -> results.size() == 3);
		assertEquals("[fail 503, fail 503, fail 503]", results.toString());
	}

	@Test
	public void logoutConfirmedInTheDialogLogsOut() throws Exception {
		GoGameSDK sdk = init(APP_KEY);
		sdk.getSdk().setLogin(true);
		sdk.logout(activity, role(), listener);
		// Clicks the go_bun_logout button, looked up by resource name, in the dialog that logout
		// showed.
		ShadowDialog.getLatestDialog().findViewById(activity.getResources()
				.getIdentifier("go_bun_logout", "id", activity.getPackageName())).performClick();
		TestServer.await(() -> !results.isEmpty());
		assertEquals("success", results.get(0));
		// Exactly one logout request, from the confirmed dialog.
		assertEquals(1, server.requests("IGameLogout").size());
	}

	@Test
	public void payRefusesIncompletePayInfo() throws Exception {
		GoGameSDK sdk = init(APP_KEY);
		PayInfo noUser = payInfo();
		noUser.setUserInfo(null);
		PayInfo noProduct = payInfo();
		noProduct.setProductId(null);
		PayInfo noName = payInfo();
		noName.setProductName(null);
		PayInfo tooCheap = payInfo();
		// Everything else is complete, so the amount of 0.001 alone causes this refusal.
		tooCheap.setAmount(0.001);
		for (PayInfo payInfo : new PayInfo[] {noUser, noProduct, noName, tooCheap}) {
			sdk.pay(activity, payInfo, listener);
		}
		// All four fail synchronously with 2005, so no waiting is needed.
		assertEquals(4, results.size());
		for (String result : results) {
			assertEquals("2005 支付异常", result);
		}
		Thread.sleep(200);
		// Checked after a short sleep, so a wrongly sent order request would have had time to
		// arrive.
		assertTrue(server.requests("IGetOrderNumber").isEmpty());
	}

	private PayInfo payInfo() {
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(role());
		payInfo.setProductId("10001");
		payInfo.setProductName("道具");
		payInfo.setAmount(1);
		return payInfo;
	}
}
