/*
 * Shows a login form, fills it from the last saved account, and sends a signed login request built
 * from the typed or just-registered credentials. A login click goes through onClick, getUserInfo
 * and then gotUserInfoFromServer; a registration result jumps straight to gotUserInfoFromServer.
 * On success, UserInfoTask's callback gives the user id and account to the ResultListener taken
 * from MySession, saves the account and login time, and closes the activity. The account and
 * password fields are shared by both paths. The Back key stops any request and asks for
 * confirmation before reporting a cancelled login.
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
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class LoginView extends Activity implements View.OnClickListener{
	
	

	private final String TAG = "GoGameSDK";
	private static final String TAG2 = "LoginView";
	private Button bun_login;//登陆按钮
	private Button bun_register_ik;//iK注册按钮
	private Button bun_register;//普通注册按钮
	private Button bun_register_ik2;//iK注册按钮
	private EditText et_username;//账号
	private EditText et_password;//密码
	private UserInfoTask userInfoTask;//获取信息任务
	private String account;//用户输入的账号
	private String password;//用户输入的密码
	private ResultListener listener;//登陆结果回调接口
	private UserInfoBean userInfoBean;//账号信息
	private ProgressDialog pd;//进度条
	private ConfigInfo configBean;//系统参数信息

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.showLog(Utils.DEBUG, TAG, TAG2 + "||onCreate");
		setContentView(ResUtil.getLayoutId(this, "gogame_login_view"));
		setTheme(ResUtil.getStyleId(this, "DialogViewStyle"));
		// ConfigBean and Listener must be placed in MySession before this activity starts; a null
		// config ends the activity after initView, while a null listener is only logged.
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");//获取回调接口实例
		Utils.showLog(Utils.DEBUG, TAG,"OnCreate()");
		if(this.listener == null) {
			Utils.showLog(Utils.ERROE, TAG,"listener is null");
		}else if(configBean == null) {
			Utils.showLog(Utils.ERROE, TAG,"configBean is null");
		}
		initView();
		if(configBean == null) {
			finish();
		}


	}
	
	@Override
	protected void onResume() {
		UserInfoBean userInfoBean = SPUtil.getUserInfo(this, "Account");
		if(userInfoBean != null) {
			et_username.setText(userInfoBean.getAccount());
			et_password.setText(userInfoBean.getPassword());
		}
		super.onResume();
	}
	
	
	/**
	 * 初始化UI
	 */
	public void initView() {
		bun_login = (Button)findViewById(ResUtil.getId(this, "bun_login"));
		bun_register_ik = (Button)findViewById(ResUtil.getId(this, "bun_registerIK"));
		bun_register = (Button)findViewById(ResUtil.getId(this, "button1"));
		bun_register_ik2 = (Button)findViewById(ResUtil.getId(this, "button2"));
		et_username = (EditText)findViewById(ResUtil.getId(this, "et_account"));
		et_password = (EditText)findViewById(ResUtil.getId(this, "et_pass"));
		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_ik.setOnClickListener(this);
		bun_register_ik2.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(this, "bun_login")) {
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Both values are trimmed first, so whitespace-only input counts as empty; an empty
			// account is reported before an empty password.
			if(!account.equals("") && !password.equals("")) {
				// 做登录等一系列操作
				bun_login.setEnabled(false);
				getUserInfo();
			}else if(account.trim().equals("")){
				// popup the toast to tip the user input account number
				Toast.makeText(this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
			}else if(password.trim().equals("")){
				// popup the toast to tip the user input password
				Toast.makeText(this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
			}
		}else if(v.getId() == ResUtil.getId(this, "button1")) {
			// jump to "RegisterView" 

			Intent intent = new Intent(LoginView.this,RegisterView.class);
			// Request codes 101 and 102 are never checked in onActivityResult; only resultCode
			// decides what happens next.
			startActivityForResult(intent, 102);
		}else if(v.getId() == ResUtil.getId(this, "button2") || v.getId() == ResUtil.getId(this, "bun_registerIK")) {
			//jump to ik registView 
			bun_register_ik.setEnabled(false);
			Intent intent = new Intent(LoginView.this,RegisterIKView.class);
			startActivityForResult(intent, 101);
		}
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		bun_register_ik.setEnabled(true);
		// Code 30 must carry Account and Password extras; it logs in with them directly and skips
		// getUserInfo's network check.
		if(resultCode == 30) {
			// 得到注册结果信息
			account = data.getStringExtra("Account");
			password = data.getStringExtra("Password");
			gotUserInfoFromServer();
		}else if(resultCode == 20) {//切换到普通注册页面
			Intent intent = new Intent(LoginView.this,RegisterView.class);
			startActivityForResult(intent, 102);
		}else if(resultCode == 10) {//切换到I K注册页面
			Intent intent = new Intent(LoginView.this,RegisterIKView.class);
			startActivityForResult(intent, 101);
		}
	}
	
	

	/**
	 * 请求登录
	 */
	public void getUserInfo() {
		// judge the network if connected
		if(!NetworkUtil.isNetworkConnected(this)) {
			// the network is not connected
			// show the fail dialog
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(this,new CallBackListener() {
				
				// Retrying runs the whole check again, so another error dialog appears if the
				// network is still down.
				@Override
				public void tryAgain() {
					// try again to connect the network
					getUserInfo();
				}
			});
			dialog.show();
			bun_login.setEnabled(true);
		}else
		{
			gotUserInfoFromServer();
		}
		
	}
	
	
	/**
	 * 请求账号信息
	 */
	public void gotUserInfoFromServer() {
		// Cancelling the progress dialog cancels the request in flight through the shared task.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "tip_login_msg"), new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(userInfoTask != null) {
					userInfoTask.doCanel();
				}
			}
		});
		// 准备请求数据
		if(userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		
		userInfoBean = new UserInfoBean(configBean.getGoAppid(),configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()),account,password);
		// Runs after the bean is built from config ids and credentials and before toJsonStr, so
		// its result goes into the request body as written.
		userInfoBean.MD5("Login", configBean.getGoAppKey());	
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");
		String url = "https://i.sdkhost.example/interface_v2.php?c=IGoGame&m=ICheckLogin";
		String jsonData = userInfoBean.toJsonStr();
		
			userInfoTask.doRequest(LoginView.this, url, jsonData, new UserInfoListener() {
				
				@Override
				public void onGotUserInfo(UserInfoBean bean) {
					bun_login.setEnabled(true);
					ProgressUtil.dismiss(pd);
					// A null bean shows a failure message and leaves the activity open for another
					// try.
					if(bean != null) {
						Bundle bundle = new Bundle();
						bundle.putString("UserId",bean.getUserId());
						bundle.putString("Account", bean.getAccount());
						listener.onSuccess(bundle);
						// The typed password is written onto the returned bean before saving, so
						// onResume can fill both fields next time.
						bean.setPassword(password);
						Utils.showLog(Utils.DEBUG, TAG, "Login Success!"
								+ "userid=" + bean.getUserId() + ",loginTime=" + bean.getLoginTime());
						SPUtil.saveUserInfo(LoginView.this, bean, "Account");
						SPUtil.saveSysMap(LoginView.this, "INSTALLATION", "LogTime", bean.getLoginTime());
						Utils.showMsg(LoginView.this, "登录成功！登录账号为 " + bean.getAccount() + " 请牢记！");
						finish();
					}else
					{
						Utils.showMsg(LoginView.this, "登录失败！ 请重试");
					}
				}

				@Override
				public void onGotFail(int code, String msg) {
					bun_login.setEnabled(true);
					ProgressUtil.dismiss(pd);
					Utils.showMsg(LoginView.this, "登录失败！ "+msg);
				}
			});
	}
	
	
	public void showDialog() {
		DialogUtil.showDialog(this, "GO游戏登录", "您确定要退出游戏登录吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming reports LOGIN_CANCEL_CODE to the session listener, then closes the
				// login screen.
				listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
				dialog.dismiss();
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Any request in flight is cancelled and its progress dialog dismissed before the exit
			// prompt appears.
			if(userInfoTask != null ) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			showDialog();
			// Back is always consumed, so the activity closes only through the dialog; other keys
			// keep their default handling.
			flag = true;
		}else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, TAG2 + "||onDestroy");
		super.onDestroy();
	}


}
