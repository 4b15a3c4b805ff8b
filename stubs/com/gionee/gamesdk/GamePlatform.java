/*
 * Stand-in for the Gionee (Amigo) game SDK's GamePlatform (init and sign-in), which can't be had.
 * Sign-in answers the listener with a player at once, or is cancelled when a test says so.
 */
package com.gionee.gamesdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GamePlatform {

	/** What the SDK was asked, for tests. */
	public static final List<String> calls = new ArrayList<String>();
	private static boolean cancel;

	/** Test-only: the player cancels the next sign-ins. */
	public static void setCancel(boolean cancelled) {
		cancel = cancelled;
	}

	public static GamePlatform getInstance(Activity activity) {
		return new GamePlatform();
	}

	public void init(String apiKey) {
		calls.add("init " + apiKey);
	}

	public void loginAccount(int requestCode, boolean autoLogin, LoginListener listener) {
		if (cancel) {
			listener.onCancel();
			return;
		}
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.mPlayerId = "amigo_player";
		accountInfo.mToken = "amigo-token";
		listener.onSuccess(accountInfo);
	}

	public interface LoginListener {
		void onSuccess(AccountInfo accountInfo);

		void onError(Exception e);

		void onCancel();
	}
}
