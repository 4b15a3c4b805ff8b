/*
 * Entry screen of the demo. It shows the SDK start page on first resume, runs SDK login when the
 * button is pressed, and opens MainActivity with the login result bundle. When MainActivity closes
 * with result 100, login runs again; any other result finishes this screen. Back starts SDK logout
 * instead of closing the screen directly.
 */
package cn.welleno.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;

public class LoginActivity extends Activity {
	private Button bun_login;

	/**
	 * Guards onResume so the start page opens only once per activity instance, not on every return
	 * to the foreground.
	 */
	private boolean isLoading = false;
	private GoGameSDK goGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		goGame = GoGameSDK.getGoGameSDK();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isLoading) {
			goGame.goGameStartPage(this);
			isLoading = true;
		}

	}

	public void initView() {
		bun_login = (Button) findViewById(R.id.bun_login);
		bun_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.bun_login) {
					goGameSDKLogin();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Demo", "resultCode=" + resultCode);
		// Result 100 is what MainActivity sets after an account switch. The request code is not
		// checked.
		if (resultCode == 100) {
			Log.i("Demo", "goGameSDKLogin");
			goGameSDKLogin();
		} else {
			Log.i("Demo", "finish");
			finish();
		}
	}

	public void goGameSDKLogin() {

		goGame.login(this, new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				//返回用户登录后的信息
				String userId = dataInfo.getString("UserId");//userId
				String account = dataInfo.getString("Account");//用户名
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				// The whole SDK bundle is forwarded, so MainActivity can read UserId from its
				// extras.
				intent.putExtras(dataInfo);
				startActivityForResult(intent, 101);
			}
			@Override
			public void onFailture(int code, String msg) {
				switch (code) {
				case Contants.LOGIN_FAIL_CODE:
					Toast.makeText(LoginActivity.this, "登录失败！code=" + code + ",msg=" + msg, Toast.LENGTH_LONG).show();
					// Login restarts at once for LOGIN_FAIL_CODE. Other failure codes are ignored.
					goGameSDKLogin();
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * 拦截Back键，改为执行SDK退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			userLogout();
			// super is not called for Back, so the default handling does not close the screen. It
			// closes only when logout fails with GAME_LOGOUT_ERROR_CODE.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出登录状态
	 */
	public void userLogout() {

		// Null is passed as user info because this screen holds no role data.
		goGame.logout(LoginActivity.this, null, new ResultListener() {

			@Override
			public void onSuccess(Bundle dataInfo) {
			}

			@Override
			public void onFailture(int code, String msg) {
				if (code == Contants.GAME_LOGOUT_ERROR_CODE) {
					LoginActivity.this.finish();
				}
			}
		});
	}
}
