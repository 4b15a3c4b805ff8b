/*
 * Adapts the UC game SDK to the multi-SDK interfaces for initialization, login, payment, logout,
 * lifecycle events and role-data upload. Building it with an Activity starts initialization at
 * once and clears isOnApp, so a successful init only marks the SDK ready; login() then either
 * starts init itself or waits for that init callback to log in. A successful UC login yields a
 * session id, which is exchanged with the backend through UserInfoTask before the caller is told
 * of success. Payment first gets an order number from the server and then opens UC payment with
 * it. The listener and activity fields are overwritten by each call, so every asynchronous
 * callback reports to the most recent caller.
 */
package cn.welleno.sdk.multisdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class UCGame implements MultiSDKDataInterface, MultiSDKInterface, MultiSDKLifeMangeInterface {
	private static final String TAG = "GameSDK_UC";
	/**
	 * Replaced by login() and pay(); the UC login, pay and user-info callbacks all report to
	 * whichever listener was set last.
	 */
	private ResultListener listener;
	private Context me;
	/**
	 * Current activity, updated by login, pay, onResume and onPause; all UI-thread posts, dialogs
	 * and UC calls go through it.
	 */
	private Activity ac;
	/**
	 * Set only by the init callback on code 0.
	 */
	private boolean isInit;
	private ConfigInfo configInfo;
	
	private GotPayOrderTask payTask;
	private PayInfo payInfo;
	private UserInfoTask userInfoTask;
	/**
	 * Set on UC login success and never cleared here; it gates the float button in
	 * onResume/onPause and the cancel report for code -600.
	 */
	private boolean isLogin;
	private SdkUserInfo mUserInfo;
	private ProgressDialog mProgress;
	/**
	 * Server order number; it is sent to UC as custom info and echoed back to the caller in the
	 * pay-finish bundle.
	 */
	private String orderNumber;
	private int code;
	private String msg;
	/**
	 * Decides whether a successful init goes straight on to login; true by default, so a
	 * non-Activity construction defers all init work to login().
	 */
	private boolean isOnApp = true;

	public UCGame(Context me, ConfigInfo mConfigInfo) {
		super();
		this.configInfo = mConfigInfo;
		this.me = me;
		if(me instanceof Activity){
			ac = (Activity)me;
			if(!isInit){
				ucSdkInit();
				 // Cleared so the init started here does not log in by itself; login() sets it
				 // back to true.
				 isOnApp = false;
			}
		}
	}

	/******************************************** 登录 ********************************************/
	@Override
	public void login(Context activity, ResultListener listener) {
		this.listener = listener;
		this.ac = (Activity) activity;
		// With init pending, login() only sets isOnApp so the init callback logs in; it calls
		// ucSdkInit itself only when isOnApp is still true.
		if (!isInit) {
			// 构造时已开始的初始化完成后即登录
			if (isOnApp)
				ucSdkInit();
			isOnApp = true;
		} else {
			ucSdkLogin();
		}
	}

	/******************************************** 充值 ********************************************/
	@Override
	public void pay(final Context context, PayInfo payInfo, final ResultListener listener) {
		this.listener = listener;
		this.payInfo = payInfo;
		this.ac = (Activity) context;
		if (payTask == null)
			payTask = GotPayOrderTask.newInstance();

		// The UC payment UI opens only after the server returns an order number.
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(String order_number) {
				// A null order number only shows a message; the listener is not notified.
				if (order_number != null) {
					Bundle data = new Bundle();
					// The caller gets PAY_GOT_ORDER_CODE before UC payment starts, and later
					// PAY_FINISH_CODE with the same order number.
					data.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					data.putString("UserOrder", order_number);
					if (listener != null)
						listener.onSuccess(data);
					// Must be stored before ucSdkPay, which reads it.
					orderNumber = order_number;
					ucSdkPay();
				} else {
					Utils.showMsg(context, "创建订单失败，请稍后重试");
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
				listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		});

	}

	/******************************************** 注销 ********************************************/
	@Override
	public void logout(final Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		UCGameSDK.defaultSDK().exitSDK((Activity) context, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String data) {
				// Only status -702 reports GAME_LOGOUT_CODE; -703 and any other status are
				// ignored.
				if (-703 == statuscode) {
				} else if (-702 == statuscode) {
					Utils.showLog(Utils.DEBUG, TAG, "UC Game Logout");
					listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
			}
		});
	}
	
	/******************************************** 生命周期管理 ********************************************/
	@Override
	public void onResume(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onResume");
		ac = (Activity) context;
		// After login, the float button is created again and shown on every resume.
		if (isLogin) {
			ucSdkCreateFloatButton();
			ucSdkShowFloatButton(true);
			Utils.showLog(Utils.DEBUG, TAG, "ShowFloatButton");
		}
	}

	@Override
	public void onPause(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onPause");
		ac = (Activity) context;
		if (isLogin) {
			ucSdkShowFloatButton(false);
		}
	}

	@Override
	public void onDestroy(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onDestory");
	}
	
	/******************************************** 数据收集 ********************************************/
	/**
	 * 上传角色信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Any exception, such as a null userInfo or a JSON error, is swallowed, and the GoGameSDK
		// submission below is then skipped as well.
		try {
			JSONObject jsonExData = new JSONObject();

			jsonExData.put("roleId", userInfo.getUserId());
			jsonExData.put("roleName", userInfo.getNickName());
			jsonExData.put("roleLevel", userInfo.getGame_grade());
			jsonExData.put("zoneId", userInfo.getZoneId());
			jsonExData.put("zoneName", userInfo.getZoneName());
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Utils.showLog(Utils.DEBUG, TAG, "提交游戏扩展数据功能调用成功");
			
			GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
		} catch (Exception e) {
		}
	}
	
	
	
	
	
	/******************************************** 初始化、登录、充值、注销接口 ********************************************/
	public boolean checkNetwork() {
		boolean flag;

		// Availability is checked with the stored context, but the dialog needs ac, so ac must
		// already be set.
		if (!NetworkUtil.isNetworkAvailable(me)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(ac);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 引导用户至设置页面
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					ac.startActivity(intent);
				}
			});

			// 点击退出即退出游戏
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			// 显示对话框
			ab.show();
			// Returns false right after showing the dialog; nothing here retries init once the
			// network returns.
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 初始化
	 */
	private void ucSdkInit() {
		if (checkNetwork()) {
			// Registered before every init attempt, retries included.
			userLogoutListen();
			try {
				GameParamInfo gpi = new GameParamInfo();
				try {
					// If one id is not numeric, the sets after it are skipped: for example, a
					// non-numeric cpId leaves gameId and serverId unset, yet init still proceeds.
					gpi.setCpId(Integer.parseInt(configInfo.getCpId()));
					gpi.setGameId(Integer.parseInt(configInfo.getGameId()));
					gpi.setServerId(Integer.parseInt(configInfo.getServerSeqNum()));
					Utils.showLog(Utils.DEBUG, TAG, "初始化参数" + configInfo.getCpId() + "-" + configInfo.getGameId() + "-" + configInfo.getServerSeqNum());

				} catch (Exception e) {
					e.printStackTrace();
				}
				gpi.setFeatureSwitch(new FeatureSwitch(true, false));
				// Orientation follows the current activity at init time.
				if (Utils.isLand(ac)) {
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
				} else {
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				}
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
				UCGameSDK.defaultSDK().initSDK(ac, UCLogLevel.DEBUG, ConfigInfo.isDebug(), gpi, new UCCallbackListener<String>() {
					
					@Override
					public void callback(int code, String msg) {
						Utils.showLog(Utils.DEBUG, TAG, "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code  + ",debug:" + ConfigInfo.isDebug()+ "\n");
						switch (code) {
						// UCGameSDK初始化成功
						case 0:
							// Login follows only when isOnApp is true; otherwise login() triggers
							// it later through ucSdkLogin.
							isInit = true;
							if(isOnApp){
								ucSdkLogin();	
							}
							break;
						// UCGameSDK初始化失败，重新初始化
						case -100:
							Utils.showLog(Utils.ERROE, TAG, "初始化失败，重新初始化");
							// Retries with no limit; each retry rechecks the network and registers
							// the logout listener again.
							ucSdkInit();
							break;
						default:
							break;
						}
					}
				});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 监听用户退出通知。
	 */
	public void userLogoutListen() {
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String msg) {
					String s = "游戏接收到用户退出通知。" + msg + statuscode;
					Utils.showLog(Utils.DEBUG, TAG, s);
					// -10 restarts init, -11 starts login, 0 destroys the float button and -2
					// calls the UC logout.
					if (statuscode == -10) {
						ucSdkInit();
					}
					if (statuscode == -11) {   
						ucSdkLogin();
					}
					if(statuscode==0){
						ucSdkDestoryFloatButton();
					}
					// 退出SDK
					if(statuscode == -2){
						ucSdkLogout();
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * UCsdk登录
	 **/
	private void ucSdkLogin() {
		// Runs on the UI thread; a listener-null failure is reported through the listener field,
		// so login() must have set it.
		ac.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(ac, loginCallbackListener);
					Utils.showLog(Utils.DEBUG, TAG, "defaultSDK().login()");
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
					listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				}
			}
		});
	}

	private UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int code, String msg) {
			Utils.showLog(Utils.DEBUG, TAG, "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
			switch (code) {
			// UCGameSDK初始化未完成，重新初始化
			case -10:
				// Setting isOnApp makes the repeated init log in again as soon as it succeeds.
				isOnApp = true;
				ucSdkInit();
				Utils.showLog(Utils.ERROE, TAG, "NO_INIT");
				break;
			// 登录成功
			case 0:
				String sid = UCGameSDK.defaultSDK().getSid();
				Utils.showPriLog(Utils.DEBUG, TAG, "login success:sid=" + sid);
				// Marked logged in and the float button shown before the backend exchange, even
				// when the sid turns out empty.
				isLogin = true;
				ucSdkCreateFloatButton();
				ucSdkShowFloatButton(true);
				if (!TextUtils.isEmpty(sid)) {
					onGotUserInfoByToken(sid);
				} else {
					Utils.showLog(Utils.ERROE, TAG, "token Or memberId is null");
					listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				}
				break;
			// 登录退出，未登录时视为取消登录
			case -600:
				Utils.showLog(Utils.ERROE, TAG, "LOGIN_EXIT");
				// Exiting the login UI counts as a cancel only before any successful login.
				if(!isLogin)
					listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通过会话ID获取用户信息
	 * 
	 * @param sessionId
	 */
	public void onGotUserInfoByToken(String sessionId) {
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}

		// Cancelling this dialog cancels the user-info request through showDialog's cancel
		// listener.
		showDialog("登录成功！正在获取您的账号信息，请稍候");
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		mUserInfo.setSessionId(sessionId);
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(ac));
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
		String url = "https://i.sdkhost.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String jsonData = mUserInfo.toJsonStr();
		userInfoTask.doRequest(ac, url, jsonData, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// The dialog is dismissed on both the success path and the failure path.
				ProgressUtil.dismiss(mProgress);
				// Only a non-null, valid reply copies its ids, login time and session into
				// mUserInfo and saves the login time.
				if(userInfo!=null&&userInfo.isValid()){
					Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,UCUserID:"+userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
					mUserInfo.setUserId(userInfo.getUserId());
					mUserInfo.setGoUserId(userInfo.getGoUserId());
					mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
					mUserInfo.setLoginTime(userInfo.getLoginTime());
					mUserInfo.setSessionId(userInfo.getSessionId());
					SPUtil.saveSysMap(ac, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle data = new Bundle();
					// The caller receives the Go account and Go user id, not the UC user id.
					data.putString("Account", userInfo.getGoUserAccount());
					data.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(data);
				}else{
					Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:"+ResUtil.getResStr(ac, "get_user_fail"));
					listener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(ac, "get_user_fail"));
				}
			}
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:"+msg);
				listener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(ac, "get_user_fail"));
				ProgressUtil.dismiss(mProgress);
			}
		});
	}

	/**
	 * 显示dialog
	 * 
	 * @param msg
	 */
	public void showDialog(String msg) {
		// Each call builds a new dialog and replaces mProgress, so only the latest one is
		// dismissed later.
		mProgress = new ProgressDialog(ac);
		ProgressUtil.setText(mProgress, "", msg, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != userInfoTask)
					userInfoTask.doCancel();
			}
		});
		mProgress.show();
	}
	

	/**
	 * UcSDK充值
	 */
	private void ucSdkPay() {
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(orderNumber); // 客户端订单号
		// This parse is outside any try, so a non-numeric server number throws here, whereas init
		// catches the same parse.
		pInfo.setServerId(Integer.parseInt(configInfo.getServerSeqNum()));
		pInfo.setNotifyUrl(UCSdkConfig.NotifyUrl);
		// The payment amount is sent to UC as a float.
		pInfo.setAmount(payInfo.getAmount().floatValue()); // 充值金额
		try {
			// A listener-null exception is swallowed and no result reaches the caller.
			UCGameSDK.defaultSDK().pay(ac, pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statudcode, OrderInfo orderInfo) {
			// Every code other than 0 reports PAY_FAIL_CODE with the same message; code 0 with a
			// null orderInfo reports nothing.
			switch (statudcode) {
			// UCGameSDK初始化未完成
			case -10:
				Utils.showLog(Utils.ERROE, TAG, "PAY NO_INIT");
				if (listener != null)
					listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				break;
			// 充值成功。
			case 0:
				Utils.showLog(Utils.DEBUG, TAG, "Pay SUCCESS");
				if (orderInfo != null) {
					String ordereId = orderInfo.getOrderId(); // 获取充值订单号
					float orderAmount = orderInfo.getOrderAmount(); // 充值金额。
					int payWay = orderInfo.getPayWay();// 充值方式
					String payWayName = orderInfo.getPayWayName(); // 充值类型中文描述
					Utils.showPriLog(Utils.DEBUG, TAG, ordereId + "," + orderAmount + "," + payWay + "," + payWayName);
					Bundle data = new Bundle();
					data.putInt("Key", Contants.PAY_FINISH_CODE);
					// Echoes the server order number, not the UC order id logged above.
					data.putString("UserOrder", orderNumber);
					if (listener != null)
						listener.onSuccess(data);
				} else {
						Utils.showLog(Utils.ERROE, TAG, "orderInfo is null");
				}
				break;
			case -500:// 用户退出充值界面。
				Utils.showLog(Utils.ERROE, TAG, "用户退出充值界面");
				if (listener != null)
					listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				break;
			default:
				if (listener != null)
					listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				break;
			}
		}
	};


	/**
	 * 销毁浮动按钮
	 */
	private void ucSdkDestoryFloatButton() {
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because it works on the activity's views.
				UCGameSDK.defaultSDK().destoryFloatButton(ac);
			}
		});
	}

	/**
	 * 退出接口
	 */
	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * 创建浮动按钮
	 */
	private void ucSdkCreateFloatButton() {
		ac.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(ac, new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							Utils.showLog(Utils.DEBUG, TAG, "SelectServerActivity`floatButton Callback" + "statusCode == " + statuscode + "  data == " + data);
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示或隐藏浮动按钮
	 * 
	 * @param visible
	 */
	private void ucSdkShowFloatButton(final boolean visible) {

		ac.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Shows or hides the button at fixed coordinates 100, 50.
					UCGameSDK.defaultSDK().showFloatButton(ac, 100, 50, visible);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	


}
