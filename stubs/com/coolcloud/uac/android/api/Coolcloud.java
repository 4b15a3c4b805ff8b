/*
 * Stand-in for the Coolpad (Coolcloud) account SDK's Coolcloud (sign-in), which can't be had here.
 * getAuthCode answers with an auth code for the stand-in's user, or cancelled / an error when a test says so.
 */
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.coolcloud.uac.android.api.auth.OAuth2;
import com.coolcloud.uac.android.api.gameassist.GameAssistApi;

import java.util.ArrayList;
import java.util.List;

public class Coolcloud {

	/** What the Coolpad SDK (sign-in, assist bar, QiKu pay) was asked, oldest first (read by tests). */
	public static final List<String> calls = new ArrayList<String>();
	/** Set by tests only: the next sign-in answers "done", "cancel" or "error". */
	public static String loginResult = "done";
	private final Configuration configuration = new Configuration();

	public static Coolcloud createInstance(Context context, String appId, String appKey) {
		calls.add("createInstance " + appId);
		return new Coolcloud();
	}

	public void getAuthCode(Context context, String scope, Handler handler, OAuth2.OnAuthListener listener) {
		calls.add("getAuthCode");
		if ("done".equals(loginResult)) {
			listener.onDone("cool_code_1");
		} else if ("cancel".equals(loginResult)) {
			listener.onCancel();
		} else {
			listener.onError(new ErrInfo());
		}
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public GameAssistApi getGameAssistApi(Activity activity) {
		calls.add("getGameAssistApi");
		return new GameAssistApi();
	}

	/** The SDK's screen settings. */
	public static class Configuration {

		public void setLandscape(boolean landscape) {
		}
	}
}
