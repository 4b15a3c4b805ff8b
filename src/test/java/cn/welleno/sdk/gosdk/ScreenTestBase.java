/*
 * Sets up a Robolectric game activity that has initialised the SDK against a backend started for
 * each test, and gives the screen tests helpers for acting as a user on the SDK's screens.
 * startGame runs before each test and waits until the backend has seen an IGameActivation request,
 * and stopServer shuts the backend down afterwards. Every answer given to the shared listener is
 * appended to results in arrival order, so tests read or remove answers from the front. Views are
 * found by resource name in the app's package, so a name with no such id gives 0 and the helpers
 * then act on a null view.
 */
package cn.welleno.sdk.gosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.welleno.TestServer;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.view.GoFloatFrame;
import cn.welleno.sdk.gosdk.view.LoginView;

import gogame.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A game that called GoGameSDK.initSDK (usesdk=1), and a user acting on the SDK's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * The app id used for initSDK, for the register request and for the key lookup in
	 * BackendServer.APPS.
	 */
	protected static final String APP_ID = "100001";

	/**
	 * Started fresh in startGame; tests ask server.requests(name) for the bodies that reached it.
	 */
	protected BackendServer server;
	protected Activity game;
	protected GoGameSDK sdk;
	/** A Bundle per onSuccess, "code msg" per onFailture. */
	protected final List<Object> results = new ArrayList<Object>();
	/**
	 * Shared by the SDK calls the tests make through these helpers, so results interleaves answers
	 * from login, pay and logout in the order they arrive.
	 */
	protected final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			results.add(dataInfo);
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};

	@Before
	public void startGame() throws Exception {
		// The backend must be up before initSDK, because the activation request it triggers is
		// awaited below.
		server = TestServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		GoGameSDK.initSDK(game, APP_ID, BackendServer.APPS.get(APP_ID));
		sdk = GoGameSDK.getGoGameSDK();
		// Blocks until activation has reached the backend, so no test starts while that start-up
		// request is still in flight.
		TestServer.await(() -> !server.requests("IGameActivation").isEmpty());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** An account the backend already holds. */
	protected void account(String account, String password) throws Exception {
		// Builds the same register body as the SDK and signs it with the app's key, then posts it
		// directly, so the account exists before any screen is used.
		UserInfoBean bean = new UserInfoBean(APP_ID, "gogame", "1", account, password);
		bean.MD5("Register", BackendServer.APPS.get(APP_ID));
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url()
				+ "/interface_v2.php?c=IGoGame&m=IRegister").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(bean.toJsonStr().getBytes("UTF-8"));
		// Any status other than 200 fails the test here instead of later, at login.
		assertEquals(200, conn.getResponseCode());
	}

	/** The activity that `from` started last, created and resumed. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the intent out of the shadow's queue, so a second open for the same start fails;
		// tests that only need to look use peekNextStartedActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result the finished `child` set back to `parent`. */
	protected static void returnResult(Activity parent, Activity child, Class<?> type) {
		// The parent's onActivityResult receives the child's result code and data, as if the child
		// had finished; the request intent only names the child's class.
		shadowOf(parent).receiveResult(new Intent(parent, type), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	protected static int id(String name) {
		// getIdentifier returns 0 for an unknown name, which findViewById turns into a null view.
		Context context = RuntimeEnvironment.getApplication();
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	protected static View view(Activity activity, String name) {
		return activity.findViewById(id(name));
	}

	protected static void click(Activity activity, String name) {
		view(activity, name).performClick();
	}

	protected static void type(Activity activity, String name, String text) {
		((EditText) view(activity, name)).setText(text);
	}

	protected static String text(Activity activity, String name) {
		return ((EditText) view(activity, name)).getText().toString();
	}

	/** The back key, pressed and released. */
	protected static void back(Activity activity) {
		// An Activity acts on back at the key-up that follows a tracked key-down, so both events
		// are sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected LoginView loginView() {
		sdk.login(game, listener);
		// sdk.login starts LoginView from the game, and open picks up that start.
		return open(game, LoginView.class);
	}

	protected static void confirmDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The game calls login; the user signs in on LoginView and the listener hears the result. */
	protected Bundle login(String account, String password) throws Exception {
		// Registers the account first, so the sign-in below can succeed.
		this.account(account, password);
		LoginView loginView = loginView();
		type(loginView, "et_account", account);
		type(loginView, "et_pass", password);
		click(loginView, "bun_login");
		// The login request runs off the main thread, so this waits until the listener has
		// answered.
		TestServer.await(() -> !results.isEmpty());
		// Removed so that the next answer is at index 0; a failure answer is a String, so this
		// cast throws.
		return (Bundle) results.remove(0);
	}

	/** The floating button and frame the SDK shows over the game. */
	protected List<View> floating() {
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = new ArrayList<View>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// Keeps only the floating button (an ImageView) and the GoFloatFrame, in the order the
			// shadow lists them; all other window views are skipped.
			if (view instanceof ImageView || view instanceof GoFloatFrame) {
				views.add(view);
			}
		}
		return views;
	}
}
