/*
 * Exercises the login screen and the screens it opens, against the test backend. A login reports
 * the user id and account and saves the credentials, while empty fields and a wrong password are
 * refused with toasts. Registration and one-key registration feed their results back into
 * LoginView, which then logs in. A missing network shows a retry dialog, the back key asks before
 * reporting 1001, a malformed reply re-enables the button, and each screen closes when the session
 * has no config. Results from child screens reach LoginView only through returnResult.
 */
package cn.welleno.sdk.gosdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.sdk.gosdk.ScreenTestBase;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.util.MySession;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LoginViewTest extends ScreenTestBase {

	@Test
	public void loginGivesUserIdAndAccountAndSavesTheAccount() throws Exception {
		Bundle user = login("player@go.cn", "secret1");
		assertEquals("1000", user.getString("UserId"));
		assertEquals("player@go.cn", user.getString("Account"));
		// The account and password are saved in the game's "Account" preferences.
		SharedPreferences saved = game.getSharedPreferences("Account", Context.MODE_PRIVATE);
		assertEquals("player@go.cn", saved.getString("account", null));
		assertEquals("secret1", saved.getString("password", null));
	}

	@Test
	public void emptyFieldsShowTheirToastAndWrongPasswordTheServersMessage() throws Exception {
		account("player@go.cn", "secret1");
		LoginView loginView = loginView();
		// Each empty field is caught before any request; the sleep then lets the check show that
		// no ICheckLogin went out.
		click(loginView, "bun_login");
		assertEquals("账号不能为空，请输入账号", ShadowToast.getTextOfLatestToast());
		type(loginView, "et_account", "player@go.cn");
		click(loginView, "bun_login");
		assertEquals("密码不能为空，请输入密码", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertTrue(server.requests("ICheckLogin").isEmpty());

		type(loginView, "et_pass", "wrong1");
		click(loginView, "bun_login");
		// The wrong password reaches the server, so this waits for the toast built from its reply.
		TestServer.await(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("登录失败！ 密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the screen open and gives the listener nothing.
		assertTrue(results.isEmpty());
	}

	@Test
	public void registerRefusesNonEmailThenRegistersAndLogsIn() throws Exception {
		LoginView loginView = loginView();
		// button1 opens the register screen.
		click(loginView, "button1");
		RegisterView registerView = open(loginView, RegisterView.class);
		type(registerView, "et_account", "player1");
		type(registerView, "et_pass", "secret1");
		// The first attempt is refused because the account is not an email; the next one is
		// refused because its password has only 5 characters.
		click(registerView, "bun_register");
		assertEquals("验证邮箱格式错误，为确保您的账号安全，请输入正确的邮箱账号", ShadowToast.getTextOfLatestToast());
		type(registerView, "et_account", "new@go.cn");
		type(registerView, "et_pass", "12345");
		click(registerView, "bun_register");
		assertEquals("为了您的账号安全，请输入不少于6位的账号和密码！", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		// Neither refused attempt reached the backend.
		assertTrue(server.requests("IRegister").isEmpty());

		type(registerView, "et_pass", "secret1");
		click(registerView, "bun_register");
		// RegisterView finishes once the backend accepts the account, and only then does it have a
		// result to hand back.
		TestServer.await(registerView::isFinishing);
		assertEquals("new@go.cn", server.requests("IRegister").get(0).getString("ACCOUNT"));
		// LoginView logs in with the new account and answers the game's listener.
		returnResult(loginView, registerView, RegisterView.class);
		TestServer.await(() -> !results.isEmpty());
		assertEquals("new@go.cn", ((Bundle) results.get(0)).getString("Account"));
	}

	@Test
	public void oneKeyRegisterShowsServerAccountAndEntersTheGame() throws Exception {
		LoginView loginView = loginView();
		click(loginView, "bun_registerIK");
		RegisterIKView ikView = open(loginView, RegisterIKView.class);
		// The one-key screen fills in an account and password from the server; this waits until
		// the password has arrived.
		TestServer.await(() -> text(ikView, "et_pass").length() > 0);
		String account = text(ikView, "et_account");
		click(ikView, "bun_register_intoGame");

		returnResult(loginView, ikView, RegisterIKView.class);
		TestServer.await(() -> !results.isEmpty());
		assertEquals(account, ((Bundle) results.get(0)).getString("Account"));
		// The login that follows sends the password the screen showed.
		assertEquals(text(ikView, "et_pass"), server.requests("ICheckLogin").get(0).getString("PASSWORD"));
	}

	@Test
	public void noNetworkShowsRetryDialogWhichSendsOnceBack() throws Exception {
		account("player@go.cn", "secret1");
		LoginView loginView = loginView();
		type(loginView, "et_account", "player@go.cn");
		type(loginView, "et_pass", "secret1");
		ConnectivityManager cm = (ConnectivityManager) loginView.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, login shows the net-error dialog and sends nothing; online is
		// kept so the network can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(loginView, "bun_login");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowNetErrorDialog);
		Thread.sleep(200);
		assertTrue(server.requests("ICheckLogin").isEmpty());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Reload retries with the typed credentials now that the network is back.
		ShadowDialog.getLatestDialog().findViewById(id("fail_page_bn_reload")).performClick();
		TestServer.await(() -> !results.isEmpty());
		assertEquals("player@go.cn", ((Bundle) results.get(0)).getString("Account"));
	}

	@Test
	public void backKeyAsksFirstThenReports1001() throws Exception {
		LoginView loginView = loginView();
		back(loginView);
		// Back does not finish the screen at once.
		assertFalse(loginView.isFinishing());
		confirmDialog();
		// Confirming reports 1001 to the listener and finishes the screen.
		assertEquals("1001 用户取消登录", results.get(0));
		assertTrue(loginView.isFinishing());
	}

	@Test
	public void malformedLoginReplyFailsAndFreesTheButton() throws Exception {
		LoginView loginView = loginView();
		// The reply has state code 1 but no data section.
		HttpServer broken = TestServer.replying("{\"state\":{\"code\":1,\"msg\":\"ok\"}}");
		type(loginView, "et_account", "player@go.cn");
		type(loginView, "et_pass", "secret1");
		click(loginView, "bun_login");
		// Login must fail and re-enable the button it disabled while the request was in flight.
		TestServer.await(() -> view(loginView, "bun_login").isEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		// Stopped with no delay so it does not outlive the test.
		broken.stop(0);
	}

	@Test
	public void screensOpenedWithoutTheSessionsConfigClose() throws Exception {
		MySession.getSession().cleanSession();	// as after the process was restarted
		// Android neither starts nor resumes an activity that finished in onCreate
		for (Class<? extends Activity> screen : Arrays.asList(LoginView.class, RegisterView.class, RegisterIKView.class)) {
			// Only create() runs, since setup() would go on to start and resume the screen.
			assertTrue(Robolectric.buildActivity(screen).create().get().isFinishing());
		}
	}
}
