/*
 * Stand-in for the vivo account SDK's sign-in screen, which can't be had.
 * It signs the test account in at once: VivoAccountManager tells its listeners, and the screen answers RESULT_OK.
 */
package com.vivo.account.base.accounts;

import android.app.Activity;
import android.os.Bundle;

public class VivoLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VivoAccountManager.getInstance(this).signIn("vivo_user", "vivo_openid", "vivo-token");
		setResult(RESULT_OK);
		finish();
	}
}
