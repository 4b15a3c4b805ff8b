/*
 * Drives Cocos2dxActivity through its static luaCall entry point, which takes a command number and
 * #@$-separated arguments. Tests check both the string luaCall returns and the JSON messages that
 * the Lua bridge stub keeps in received. Each test starts a fresh test backend and a fully set-up
 * activity. Login goes through the SDK's LoginView and one-key registration and must come before
 * the pay, role-data and back-press tests. Backend traffic is checked from the requests the server
 * kept, with TestServer.await used where the work finishes later.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.view.LoadingView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.PayView;
import cn.welleno.sdk.gosdk.view.RegisterIKView;

import gogame.backend.BackendServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {

	/**
	 * Separator between the command number and each argument in a luaCall string.
	 */
	private static final String S = "#@$";

	private BackendServer server;
	private ActivityController<Cocos2dxActivity> controller;
	private Cocos2dxActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		Cocos2dxActivity.setCallbackF(7);
		Cocos2dxLuaJavaBridge.received.clear();
		// setup() takes the activity through create, start and resume, and that start-up alone
		// reaches the backend and Lua.
		controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Every test starts its own server in setUp, so the server is stopped here.
		server.stop();
	}

	/** The "status" values Lua received, oldest first; clears them. */
	private List<String> lua() throws Exception {
		List<String> statuses = new ArrayList<String>();
		for (String received : Cocos2dxLuaJavaBridge.received) {
			// Each received entry must be JSON with a status field, or getString throws.
			statuses.add(new JSONObject(received).getString("status"));
		}
		Cocos2dxLuaJavaBridge.received.clear();
		return statuses;
	}

	/** The player logs in on the SDK's LoginView with a one-key registered account (the backend's first: 1000). */
	private void login() throws Exception {
		LoginView loginView = loginView();
		// One-key registration opens RegisterIKView, whose enter button is enabled only later. The
		// test waits for the button, clicks it, hands its result back to LoginView and waits for
		// LoginView to finish.
		loginView.findViewById(id("bun_registerIK")).performClick();
		Intent register = shadowOf(loginView).getNextStartedActivity();
		RegisterIKView registerView = Robolectric.buildActivity(RegisterIKView.class, register).setup().get();
		TestServer.await(() -> registerView.findViewById(id("bun_register_intoGame")).isEnabled());
		registerView.findViewById(id("bun_register_intoGame")).performClick();
		shadowOf(loginView).receiveResult(register, shadowOf(registerView).getResultCode(),
				shadowOf(registerView).getResultIntent());
		TestServer.await(() -> loginView.isFinishing());
	}

	/** SHOWSDKLOGINPAGE: the SDK's LoginView opens. */
	private LoginView loginView() {
		Cocos2dxActivity.luaCall("2");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginView.class, intent).setup().get();
	}

	private int id(String name) {
		// Resolves a view id by resource name in the activity's package; getIdentifier returns 0
		// when no such id exists.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private void playerInfo() {
		// roleDataReachesTheBackend shows Hero saved as NICK_NAME, 12 as GAME_GRADE, 3 as ZONE_ID
		// and 三服 as ZONE_NAME. The last argument, player1, is the name queried by command 16.
		Cocos2dxActivity.luaCall("7" + S + "setPlayerInfo" + S + "2001" + S + "Hero" + S + "12" + S + "500" + S + "3"
				+ S + "三服" + S + "Guild" + S + "2" + S + "player1");
	}

	@Test
	public void startInitialisesGoGameSDKAndAnswersInitComplete() throws Exception {
		// Start-up alone sends statuses 114 and then 101 to Lua, sends an IGameActivation with
		// APPID 100001 and opens LoadingView.
		assertEquals("[114, 101]", lua().toString());
		TestServer.await(() -> !server.requests("IGameActivation").isEmpty());
		assertEquals("100001", server.requests("IGameActivation").get(0).getString("APPID"));
		assertEquals(LoadingView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Command 6 returns an empty string at once and pushes status 107 with empty vals.
		assertEquals("", Cocos2dxActivity.luaCall("6"));
		assertEquals(new JSONObject().put("status", "107").put("vals", "").toString(),
				Cocos2dxLuaJavaBridge.received.get(0));
	}

	@Test
	public void loginBringsTheGoUserBackToLua() throws Exception {
		lua();
		login();
		assertEquals("100001", ((ConfigInfo) MySession.getSession().get("ConfigBean")).getGoAppid());
		String vals = new JSONObject(Cocos2dxLuaJavaBridge.received.get(0)).getString("vals");
		assertEquals("[108]", lua().toString());
		// vals starts with jh and the separator, then a query string with user and session 1000
		// and the jiubang channel.
		assertTrue(vals, vals.startsWith("jh" + S + "user_id=1000&session_id=1000&channel_id=jiubang&kycode="));
	}

	@Test
	public void loginPageOpensOnceUntilItAnswers() throws Exception {
		shadowOf(activity).clearNextStartedActivities();
		LoginView loginView = loginView();
		Cocos2dxActivity.luaCall("2");
		// A second command 2 while LoginView is open starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		lua();
		// Pressing back and confirming the dialog closes LoginView without any Lua status. A later
		// login still sends 108, so the page can be opened again.
		loginView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", lua().toString());
		login();
		assertEquals("[108]", lua().toString());
	}

	@Test
	public void payOpensGoPayWithTheAmountInYuan() throws Exception {
		login();
		// Argument 6 becomes amount 6.0, gold60 fills both product id and name, and ORDER1 becomes
		// the param string. The user id 1000 comes from the earlier login.
		Cocos2dxActivity.luaCall("5" + S + "3" + S + "2001" + S + "x" + S + "Hero" + S + "x" + S + "x" + S + "6" + S
				+ "gold60" + S + "ORDER1" + S + "http://pay.example/");
		assertEquals(PayView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PayInfo payInfo = (PayInfo) MySession.getSession().get("PayInfo");
		assertEquals(6.0, payInfo.getAmount(), 0);
		assertEquals("gold60", payInfo.getProductId());
		assertEquals("gold60", payInfo.getProductName());
		assertEquals("ORDER1", payInfo.getParamStr());
		assertEquals("1000", payInfo.getUserInfo().getUserId());
	}

	@Test
	public void roleDataReachesTheBackend() throws Exception {
		login();
		playerInfo();
		// Each role event saves once, so the test waits for three ISaveGameInfo requests.
		// enterGameServer saves the player info, createRole the new name and levelChange grade 13.
		Cocos2dxActivity.luaCall("7" + S + "enterGameServer" + S + "3" + S + "2001" + S + "Hero");
		Cocos2dxActivity.luaCall("7" + S + "createRole" + S + "NewHero");
		Cocos2dxActivity.luaCall("7" + S + "levelChange" + S + "NewHero" + S + "13");
		TestServer.await(() -> server.requests("ISaveGameInfo").size() == 3);
		List<JSONObject> saved = server.requests("ISaveGameInfo");
		assertEquals("1000", saved.get(0).getString("USER_ID"));
		assertEquals("Hero", saved.get(0).getString("NICK_NAME"));
		assertEquals("12", saved.get(0).getString("GAME_GRADE"));
		assertEquals("3", saved.get(0).getString("ZONE_ID"));
		assertEquals("三服", saved.get(0).getString("ZONE_NAME"));
		assertEquals("NewHero", saved.get(1).getString("NICK_NAME"));
		assertEquals("13", saved.get(2).getString("GAME_GRADE"));
	}

	@Test
	public void pressBackWithoutConfirmedLoginAsksToPressAgain() throws Exception {
		login();
		// Without setAccessToken, back only shows the press-again toast.
		Cocos2dxActivity.luaCall("9");
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pressBackExitsThroughGoLogoutOnceTheGameConfirmedTheLogin() throws Exception {
		login();
		playerInfo();
		// After setAccessToken, back opens the logout dialog, and its go_bun_logout button sends
		// IGameLogout for user 1000.
		Cocos2dxActivity.luaCall("7" + S + "setAccessToken" + S + "token1");
		Cocos2dxActivity.luaCall("9");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(activity.getResources()
				.getIdentifier("go_bun_logout", "id", activity.getPackageName())).performClick();
		// the backend's answer ends the game (System.exit): stop once it is queued, before it runs
		CountDownLatch answered = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submission order, so this countdown runs only
		// after the tasks queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		assertEquals("1000", server.requests("IGameLogout").get(0).getString("USER_ID"));
	}

	@Test
	public void loginOutAndUserCenterAskTheChannel() throws Exception {
		lua();
		// Commands 11 and 3 answer with toasts, and command 11 sends Lua no status.
		Cocos2dxActivity.luaCall("11");
		assertEquals("正在切换账号", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", lua().toString());
		Cocos2dxActivity.luaCall("3");
		assertEquals("正在进入用户中心", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queriesAnswerLuaAtOnce() {
		assertEquals("true", Cocos2dxActivity.luaCall("12"));
		// Command 1 resolves a host name to an address, and an unresolvable name comes back
		// unchanged.
		assertEquals("127.0.0.1", Cocos2dxActivity.luaCall("1" + S + "localhost"));
		assertEquals("no-such-host.invalid", Cocos2dxActivity.luaCall("1" + S + "no-such-host.invalid"));
		assertEquals("1.0", Cocos2dxActivity.luaCall("13"));
		assertEquals("已登录", Cocos2dxActivity.luaCall("16" + S + "player1"));
		assertEquals("true", Cocos2dxActivity.luaCall("15"));
	}

	@Test
	public void networkStateTellsNoneWifiOrOther() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Command 17 returns 1 with no active network, 2 for Wi-Fi and 3 for mobile.
		assertEquals("1", Cocos2dxActivity.luaCall("17"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("2", Cocos2dxActivity.luaCall("17"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("3", Cocos2dxActivity.luaCall("17"));
	}

	@Test
	public void checkGameSpeedReportsFilteredProcesses() throws Exception {
		ActivityManager.RunningAppProcessInfo speeder = new ActivityManager.RunningAppProcessInfo();
		speeder.processName = "com.example.speedhack";
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		// The game's own process is listed as well and must not be reported.
		game.processName = activity.getPackageName();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(game);
		processes.add(speeder);
		shadowOf(am).setProcesses(processes);
		lua();
		Cocos2dxActivity.luaCall("7" + S + "checkGameSpeed");
		// Until filters are set, checkGameSpeed sends nothing.
		assertEquals("no filters yet", 0, Cocos2dxLuaJavaBridge.received.size());
		// Filters are comma-separated. speedhack is found inside com.example.speedhack, so that
		// process alone is reported, with status 117.
		Cocos2dxActivity.luaCall("7" + S + "proFilters" + S + "speedhack,gear");
		Cocos2dxActivity.luaCall("7" + S + "checkGameSpeed");
		assertEquals(new JSONObject().put("status", "117").put("vals", "com.example.speedhack").toString(),
				Cocos2dxLuaJavaBridge.received.get(0));
		assertEquals(1, Cocos2dxLuaJavaBridge.received.size());
	}

	@Test
	public void lifecycleReachesLuaTheChannelAndGoGameSDK() throws Exception {
		lua();
		// Clearing the log means only the lifecycle calls below can satisfy logged().
		ShadowLog.clear();
		controller.pause().resume().pause().stop().destroy();
		// Pause, resume, pause, stop and destroy map in turn to statuses 103, 101, 103, 116 and
		// 102.
		assertEquals("[103, 101, 103, 116, 102]", lua().toString());
		for (String call : new String[] {"onPause", "onResume", "onDestroy"}) {
			// Pause, resume and destroy must also be logged under YOUYUN with the jiubang prefix
			// and under GoGameSDK; stop is checked only on the Lua side.
			assertTrue(call, logged("YOUYUN", "jiubang " + call) && logged("GoGameSDK", call));
		}
	}

	private boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Needs an exact match with a message logged under the tag; false if none matches.
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}
