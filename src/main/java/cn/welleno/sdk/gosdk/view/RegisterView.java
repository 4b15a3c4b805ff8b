/*
 * Registers an account that the user types in. The register button validates the entries, checks
 * connectivity and posts them to the server while a progress dialog lets the user cancel. On
 * success the returned account is saved under the "Account" key and handed back with result code
 * 30 and the account and password extras. On failure the form stays open for another attempt. The
 * other controls close the activity, return result code 10, toggle password visibility or show an
 * information dialog. Config is read from the shared MySession map.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowInformDialog;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 注册界面
 *
 */
public class RegisterView extends Activity implements View.OnClickListener {
	private EditText et_username, et_password;
	private TextView tv_iec;
	private Button bun_register, bun_login, bun_register_onek;
	private TextView tv_title;
	private ImageView loginPassChange;
	/**
	 * Tracks whether the password is shown as plain text; it starts false, so the first tap on the
	 * icon reveals the password.
	 */
	private boolean isPassShow;
	private String account, password;
	private ConfigInfo configBean;
	private UserInfoBean userInfoBean;
	private UserInfoTask userInfoTask;
	private final String TAG = "GoGameSDK";
	private ProgressDialog pd;
	private ResultListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_register_view"));
		configBean = (ConfigInfo)MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		if (listener == null)
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		else if (configBean == null)
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		initView();
		// The activity closes when config is missing, because the request built in
		// gotUserInfoFromServer reads its fields.
		if (configBean == null)
			finish();

	}

	public void initView() {
		bun_register = (Button) findViewById(ResUtil.getId(this,
						 "bun_register"));
		bun_register_onek = (Button) findViewById(ResUtil.getId(this,
						"button2"));
		bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_login.setText(ResUtil.getResStr(this,
						 "str_login_bun"));
		et_username = (EditText) findViewById(ResUtil.getId(
				this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this,
				"et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(this,
				"tv_title"));
		tv_title.setText(ResUtil.getResStr(this, "app_label_register"));
		tv_iec = (TextView) findViewById(ResUtil.getId(this, "tv_iec"));
		tv_iec.setOnClickListener(this);
		loginPassChange = (ImageView) findViewById(ResUtil.getId(
				this, "reg_pass_change"));
		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_onek.setOnClickListener(this);
		loginPassChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_register")) {
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Checks run in a fixed order and only the first one that fails is reported: empty
			// account, then empty password, then email format. For example, an empty account with
			// an empty password shows only the account message.
			if (account.equals("") || password.equals("") || !Utils.checkEmail(account)) {
				if (account.trim().equals("")) {
					Toast.makeText(this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
				} else if (password.trim().equals("")) {
					Toast.makeText(this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
				} else if (!Utils.checkEmail(account)) {
					Toast.makeText(this, "验证邮箱格式错误，为确保您的账号安全，请输入正确的邮箱账号", Toast.LENGTH_LONG).show();
				}
			} else {
				// Input that passes the email check must still pass the Chinese-character check
				// and the length check below.
				if (Utils.isChinese(account) || Utils.isChinese(password))
					Utils.showMsg(this, "为了您的账号安全，请输入非中文的账号和密码！");
				else {
					if (account.trim().length() < 6 || password.trim().length() < 6)
						Utils.showMsg(this, "为了您的账号安全，请输入不少于6位的账号和密码！");
					else {
						// The button is disabled before the request so a second tap cannot send a
						// duplicate; the no-network branch and both server callbacks enable it
						// again.
						bun_register.setEnabled(false);
						getUserInfo();
					}
				}
			}
		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(this, "button2")) {
			Intent data = new Intent();
			setResult(10, data);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "reg_pass_change")) {
			// Switches between plain and masked text and swaps the icon to match, flipping
			// isPassShow so the next tap reverses it.
			if (!isPassShow) {
				loginPassChange.setImageResource(ResUtil.getDrawableId(this,
						 "icon_display_pass_1"));
				et_password.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				isPassShow = true;
			} else {
				loginPassChange.setImageResource(ResUtil.getDrawableId(this,
						 "icon_display_pass_2"));
				et_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				isPassShow = false;
			}
		} else if (v.getId() == ResUtil.getId(this, "tv_iec")) {
			ShowInformDialog dialog = new ShowInformDialog(this);
			dialog.show();
		}
	}

	public void getUserInfo() {
		if (!NetworkUtil.isNetworkConnected(this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(this, new CallBackListener() {

				@Override
				public void tryAgain() {
					// Retry sends the account and password captured at the original click, so
					// edits made to the fields since then are not sent.
					getUserInfo();
				}
			});
			dialog.show();
			bun_register.setEnabled(true);
		} else {
			gotUserInfoFromServer();
		}
	}

	public void gotUserInfoFromServer() {
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this,
						"str_register_tip_msg"),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask != null)
							userInfoTask.doCanel();
					}
				});
		if (userInfoTask == null)
			userInfoTask = UserInfoTask.newInstance();
		// The typed account and password go into the bean, which gets the device code and is
		// signed with the app key under the "Register" action before it is serialised to JSON.
		userInfoBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(), String.valueOf(configBean.getUsesdk()),
				account, password);
		userInfoBean.setPhone_md5_code(Utils.getPhoneCode(this));
		userInfoBean.MD5("Register", configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");
		String url = "https://api.sdkvendor.example/interface_v2.php?c=IGoGame&m=IRegister";
		String jsonData = userInfoBean.toJsonStr();
		userInfoTask.doRequest(this, url, jsonData,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(UserInfoBean userInfo) {
						bun_register.setEnabled(true);
						ProgressUtil.dismiss(pd);
						if (userInfo != null) {
							// Saved under "Account", a different key from the one the one-tap
							// screen uses, so the two stored accounts do not overwrite each other.
							SPUtil.saveUserInfo(RegisterView.this,
									userInfo, "Account");
							Utils.showMsg(RegisterView.this,
									"注册成功！注册账号为 " + userInfo.getAccount() + " 请牢记！");
							Intent data = new Intent();
							data.putExtra("Account", userInfo.getAccount());
							data.putExtra("Password", userInfo.getPassword());
							Utils.showLog(Utils.DEBUG, TAG,
									"register Success!userid="
											+ userInfo.getUserId());
							setResult(30, data);
							finish();
						} else
							Utils.showMsg(RegisterView.this, "注册失败！ 请重试");

					}

					@Override
					public void onGotFail(int code, String msg) {
						bun_register.setEnabled(true);
						ProgressUtil.dismiss(pd);
						// The server's message is appended to the failure text, and the activity
						// stays open.
						Utils.showMsg(RegisterView.this, "注册失败！ " + msg);
					}

				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any task created earlier and dismisses the progress dialog before the
			// default handling closes the screen.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}

			return super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);

	}
}
