/*
 * Runs one-tap registration. Each time the activity resumes it first reuses an account saved
 * locally under the "IKAccount" key. If none is saved, it checks connectivity and asks the server
 * to create an account, showing a progress dialog that cancelling or Back aborts. A successful
 * reply fills both fields, is saved under the same key and enables the enter-game button, which
 * returns the account and password to the caller with result code 30. Config and listener are read
 * from the shared MySession map, so they must be stored there before this activity starts.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class RegisterIKView extends Activity implements View.OnClickListener {
	private EditText et_username, et_password;
	private Button bun_register, bun_login, bun_intoGame;
	private TextView tv_title;

	private String account, password;

	private ConfigInfo configBean;
	/**
	 * postBean is the request sent to the server; userInfo is the account currently shown, whether
	 * loaded from storage or taken from the server reply, and is what the enter-game button
	 * returns.
	 */
	private UserInfoBean postBean, userInfo;
	private UserInfoTask userInfoTask;

	private final String TAG = "GoGameSDK";
	private ProgressDialog pd;
	private ResultListener listener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_register_onek_view"));
		configBean = (ConfigInfo)MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		if (listener == null)
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		else if (configBean == null)
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		initView();
		// The layout is still inflated when config is missing, and then the activity closes, since
		// every server request reads its fields from configBean.
		if (configBean == null)
			finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the lookup while the progress dialog is showing, so returning to the activity
		// during a request does not start a second registration.
		if (pd == null || !pd.isShowing())
			getAccount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_register_intoGame")) {
			bun_intoGame.setEnabled(false);
			password = et_password.getText().toString().trim();
			Intent data = new Intent();
			// When userInfo is null the Intent is still returned with code 30, but it carries no
			// extras.
			if (userInfo != null) {
				data.putExtra("Account", userInfo.getAccount());
				data.putExtra("Password", userInfo.getPassword());
			}
			setResult(30, data);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			Intent data = new Intent();
			setResult(20, data);
			finish();
		}
	}

	public void getAccount() {
		// A stored account wins over the network: a new account is requested only when nothing is
		// saved, so later visits reuse the same account instead of registering again.
		userInfo = SPUtil.getUserInfo(this, "IKAccount");
		if (userInfo == null) {
			// The enter-game button stays disabled until an account is available from storage or
			// from the server reply.
			bun_intoGame.setEnabled(false);
			getAccountByNetTest();
		} else {
			bun_intoGame.setEnabled(true);
			et_username.setText(userInfo.getAccount());
			et_password.setText(userInfo.getPassword());
			Utils.showMsg(this, "一键注册账号为  " + userInfo.getAccount() + " 请牢记！");
		}
	}

	public void getAccountByNetTest() {
		if (!NetworkUtil.isNetworkConnected(this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(this,
					new CallBackListener() {

						@Override
						public void tryAgain() {
							// Retry re-enters getAccount rather than the network check, so a
							// stored account that appeared in the meantime is still preferred.
							getAccount();
						}
					});
			dialog.show();
		} else {
			gotAccountFromServer();
		}
	}

	public void gotAccountFromServer() {
		// Cancelling the dialog only cancels the task; the activity stays open with the enter-game
		// button disabled.
		pd = ProgressUtil.show(this, 0,
				ResUtil.getStringId(this, "str_registerIK_tip_msg"),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask != null)
							userInfoTask.doCanel();
					}
				});
		if (userInfoTask == null)
			userInfoTask = UserInfoTask.newInstance();
		// Account and password are passed as null because the request asks the server to assign
		// them; the device code is set before the bean is signed with the app key under the
		// "RegisterIK" action.
		postBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(), String.valueOf(configBean.getUsesdk()),
				null, null);
		postBean.setPhone_md5_code(Utils.getPhoneCode(this));
		postBean.MD5("RegisterIK", configBean.getGoAppKey());
		String url = "https://api.sdkvendor.example/interface_v2.php?c=IGoGame&m=IAKeyRegistration";
		String jsonData = postBean.toJsonStr();
		userInfoTask.doRequest(this, url, jsonData,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(UserInfoBean userInfo) {
						ProgressUtil.dismiss(pd);
						if (userInfo != null) {
							et_username.setText(userInfo.getAccount());
							et_password.setText(userInfo.getPassword());
							Utils.showMsg(RegisterIKView.this,
									"注册成功！账号为 " + userInfo.getAccount() + " 请牢记！");
							// Kept in the field and in preferences, so the enter-game button
							// returns these values now and a later resume reloads them without a
							// new request.
							RegisterIKView.this.userInfo = userInfo;
							SPUtil.saveUserInfo(RegisterIKView.this, userInfo, "IKAccount");
							bun_intoGame.setEnabled(true);
						} else {
							// A null reply and a failure reply both close the activity after the
							// message is shown.
							Utils.showMsg(RegisterIKView.this, "一键注册失败，请检查网络环境后重试！");
							finish();
						}

					}

					@Override
					public void onGotFail(int code, String msg) {
						ProgressUtil.dismiss(pd);
						Utils.showMsg(RegisterIKView.this, "注册失败！ " + msg);
						finish();
					}
				});

	}

	/**
	 * All three buttons use this activity as their click listener; onClick tells them apart by
	 * comparing ids looked up by resource name.
	 */
	public void initView() {
		bun_intoGame = (Button) findViewById(ResUtil.getId(this,
						"bun_register_intoGame"));
		bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_login.setText(ResUtil.getResStr(this,
						 "str_login_bun"));
		bun_register = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_register.setText(ResUtil.getResStr(this,
						 "str_register_bun"));
		et_username = (EditText) findViewById(ResUtil.getId(
				this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this,
				"et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(this,
				"tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "app_label_register"));
		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_intoGame.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any task created earlier and dismisses the progress dialog before the
			// default handling runs.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}

			return super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);

	}
}
