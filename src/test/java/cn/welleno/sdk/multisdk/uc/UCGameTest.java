/*
 * Runs UCGame against the stubbed UCGameSDK, configured with cpId, gameId and serverSeqNum extras.
 * Login must init the SDK, send the session to the backend and create and show the float button.
 * Further tests cover offline login, cancellation, payment in yuan, exit on logout, role data sent
 * to both the SDK and the backend, and the float button following pause and resume. The static
 * calls list is cleared in setUp before the adapter is built, and the stub's cancel and paid flags
 * pick each outcome.
 */
package cn.welleno.sdk.multisdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;
import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelRig;

import gogame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class UCGameTest extends ChannelRig {

	private UCGame sdk;

	@Before
	public void setUp() throws Exception {
		UCGameSDK.calls.clear();
		// The key and value pairs after channel number 4 are the UC settings; config(4) also gives
		// the go_4 account prefix.
		sdk = new UCGame(activity.getApplication(), config(4, "cpId", "11", "gameId", "22", "serverSeqNum", "33"));
	}

	@Test
	public void loginInitsTheSdkThenSendsTheSessionToTheBackend() throws Exception {
		sdk.login(activity, listener);
		assertEquals("{Account=go_4_uc_sid_1001, UserId=1000}", result(1));
		assertEquals(Arrays.asList("init", "createFloatButton", "showFloatButton true"), UCGameSDK.calls);
	}

	@Test
	public void loginBeforeTheActivityInitIsDoneLogsInOnce() throws Exception {
		// The adapter is built on the activity instead of the application. The asserted calls show
		// that init, float button creation and showing still each happen once.
		sdk = new UCGame(activity, config(4, "cpId", "11", "gameId", "22", "serverSeqNum", "33"));
		sdk.login(activity, listener);
		assertEquals("{Account=go_4_uc_sid_1001, UserId=1000}", result(1));
		assertEquals(Arrays.asList("init", "createFloatButton", "showFloatButton true"), UCGameSDK.calls);
	}

	@Test
	public void offlineLoginAsksForSettingsOnTheActivity() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the login is offline. The dialog's positive button must start
		// the system settings screen from the activity, and idling the main looper lets queued
		// main-thread work run before that check.
		shadowOf(cm).setActiveNetworkInfo(null);
		sdk.login(activity, listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void cancelledLoginIsReported() throws Exception {
		UCGameSDK.setCancelled(true);
		sdk.login(activity, listener);
		assertEquals("1001 用户取消登录", result(1));
	}

	@Test
	public void payGoesToTheSdkWithTheOrderAndAmount() throws Exception {
		sdk.pay(activity, payInfo("道具"), listener);
		String order = order(1);
		// The pay call is the first one recorded because this test never logs in; the amount
		// reaches the SDK in yuan, 1.13.
		assertEquals("pay " + order + " 1.13", UCGameSDK.calls.get(0));
		assertEquals("2004 用户未完成支付操作", result(2));

		UCGameSDK.setPaid(true);
		sdk.pay(activity, payInfo("道具"), listener);
		assertEquals("{Key=2002, UserOrder=" + order(3) + "}", results.get(3));
	}

	@Test
	public void logoutExitsTheSdk() throws Exception {
		sdk.logout(activity, role(), callBack);
		assertEquals("[exit]", UCGameSDK.calls.toString());
		// The exit gives exactly one result to the game.
		assertEquals(1, results.size());
	}

	@Test
	public void submitRoleDataGoesToTheSdkAndTheBackend() throws Exception {
		GoGameSDK.initSDK(activity, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk.submitRoleData(activity, role());
		// Role data reaches the SDK as JSON led by roleId and roleName. GoGameSDK is initialised
		// above with the backend's app settings so that the ISaveGameInfo save is also sent.
		assertTrue(UCGameSDK.calls.get(0).startsWith("loginGameRole {\"roleId\":\"1000\",\"roleName\":\"TestRole\""));
		TestServer.await(() -> !server.requests("ISaveGameInfo").isEmpty());
		assertEquals("1000", server.requests("ISaveGameInfo").get(0).getString("USER_ID"));
	}

	@Test
	public void floatButtonFollowsTheActivityOnceLoggedIn() throws Exception {
		sdk.onResume(activity);
		// Before login, resume makes no SDK call.
		assertTrue(UCGameSDK.calls.isEmpty());
		sdk.login(activity, listener);
		assertEquals("{Account=go_4_uc_sid_1001, UserId=1000}", result(1));
		UCGameSDK.calls.clear();
		sdk.onPause(activity);
		sdk.onResume(activity);
		// After login, pause hides the float button and resume creates and shows it again.
		assertEquals(Arrays.asList("showFloatButton false", "createFloatButton", "showFloatButton true"),
				UCGameSDK.calls);
	}
}
