/*
 * Starts the vivo login screen as soon as it is created and finishes when that screen returns; it
 * reports only a failed or cancelled login itself.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vivo.account.base.accounts.VivoLoginActivity;

/**
 * 打开vivo账号登录页面，登录页面返回后结束；登录的账号经VivoAccountManager的监听器交给VivoGame
 */
public class loginActivity extends Activity {

	private static final int REQUEST_CODE_LOGIN = 0;
	private static final String TAG = loginActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(this, VivoLoginActivity.class), REQUEST_CODE_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult,requestCode=" + requestCode + ", resultCode=" + resultCode);
		// Any result other than RESULT_OK, including the user backing out, counts as a failed
		// login.
		if (resultCode != RESULT_OK) {
			VivoGame.loginFailCallback();
		}
		// Finishes on every result, so the screen below shows again.
		this.finish();
	}
}
