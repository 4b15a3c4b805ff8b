/*
 * Connects the game's login, payment, logout and lifecycle calls to the Anzhi user center SDK and
 * to the platform server. Login initializes the channel SDK when needed and waits for its init
 * callback before starting the channel login. It then sends the returned session to the platform
 * server, which yields the Go account handed back to the game. Payment checks the network, asks
 * the platform server for an order number, and then starts channel payment with that number. A
 * single shared channel callback routes pay, logout and login results, so the listeners, context
 * and order number live in fields that each call overwrites.
 */
package cn.welleno.sdk.multisdk.nz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONObject;

public class NZGame implements MultiSDKCallBackInterface,
		MultiSDKInterface,
		MultiSDKLifeMangeInterface,
		InitSDKCallback {
	private static final String TAG = "GoGameSDK";
	private Context context;
	private AnzhiUserCenter mAnzhiCenter;
	/**
	 * Platform order number, stored once the server returns it and echoed back in the pay-success
	 * bundle of the channel callback.
	 */
	private String orderNumber; // 订单号
	private String loginName;// 渠道用户名
	private String uid;// 渠道uid
	private PayInfo payInfo;

	private PayInfoTask payInfoTask;
	private PayInfoBean payInfoBean;
	private SdkUserInfo mUserInfo;
	private UserInfoTask userInfoTask;
	private ProgressDialog mProgress;

	private ResultListener listener;// 登录回调
	private ResultListener payListener;// 支付回调
	private SDKCallBackListener cbListener;// 退出回调
	private ConfigInfo configInfo;

	/**
	 * The channel SDK is initialized here only when given an Activity, because initInfo casts the
	 * context; otherwise initialization waits for login.
	 */
	public NZGame(Context context, ConfigInfo configInfo) {
		this.configInfo = configInfo;
		this.context = context;
		if (context instanceof Activity) {
			initInfo();
		}
	}

	/**
	 * When the SDK is not yet initialized, this only runs initInfo, and the actual login starts
	 * from initSdkCallcack once init finishes, so the context must then be an Activity.
	 */
	@Override
	public void login(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
		if (mAnzhiCenter == null) {
			initInfo();
		} else {
			mAnzhiCenter.login(context, true);
		}
	}

	/**
	 * Stores the context, listener and payment info in fields that the order request and the
	 * channel pay callback read later, so a new call replaces the previous payListener.
	 */
	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payListener = listener;
		this.payInfo = payInfo;
		getOrderID();
	}

	/**
	 * The listener is also kept as cbListener so later key_logout events from the channel reach
	 * it, while the dialog's own result is forwarded unchanged.
	 */
	@Override
	public void logout(Context context, UserInfo userInfo,
			final SDKCallBackListener listener) {
		this.context = context;
		cbListener = listener;
		ShowLogoutDialog dialog = new ShowLogoutDialog(context,
				new SDKCallBackListener() {
					@Override
					public void onCallBack(int flag, String msg) {
						listener.onCallBack(flag, msg);
					}
				});
		dialog.show();
	}

	/**
	 * The lifecycle hooks here and below skip the floating icon until initInfo has created
	 * mAnzhiCenter.
	 */
	@Override
	public void onResume(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.showFloaticon();
		}
	}

	@Override
	public void onPause(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.dismissFloaticon();
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.removeFloaticon(context);
		}
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	/**
	 * Builds the CPInfo from the config, with the config appid as app key and appkey as secret,
	 * and starts channel init with this object as the init callback. mCallback is already set at
	 * this point because field initializers run before the constructor body.
	 */
	private void initInfo() {
		CPInfo cpinfo = new CPInfo();
		cpinfo.setAppKey(this.configInfo.getAppid());
		cpinfo.setSecret(this.configInfo.getAppkey());
		cpinfo.setChannel("AnZhi");
		cpinfo.setGameName(this.configInfo.getGameName());

		// UCenter 初始化
		mAnzhiCenter = AnzhiUserCenter.getInstance();
		mAnzhiCenter.azinitSDK((Activity) context, cpinfo, null, this);
		// Channel test logging follows the GoGameSDK debug flag.
		if (GoGameSDK.isDebugLog()) {
			mAnzhiCenter.setOpendTestLog(true);
		} else {
			mAnzhiCenter.setOpendTestLog(false);
		}
		mAnzhiCenter.setKeybackCall(new KeybackCall() {
			@Override
			public void KeybackCall(String st) {
				Log.e(TAG, "st==========" + st);
			}
		});
		mAnzhiCenter.setCallback(mCallback);
		mAnzhiCenter.setActivityOrientation(4);
	}

	// 安智渠道的初始化回调，实现这个接口，在接到初始化完成回调之后再登录
	@Override
	public void initSdkCallcack() {
		// 初始化完成回调之后，调用登录接口
		Utils.showLog(Utils.DEBUG, TAG, "Anzhi SDK init Finish!auto login!");
		// Login starts only after init completes, so a login requested before init is carried out
		// here with the latest stored context.
		mAnzhiCenter.login(context, true);
	}

	// 渠道回调（支付、退出、登录）
	private AnzhiCallback mCallback = new AnzhiCallback() {

		// Dispatches on the callback_key field of the JSON: key_pay reports to payListener,
		// key_logout to cbListener, and key_login to the login flow, while other keys are ignored.
		// Any exception, such as bad JSON or a missing uid, is reported as a login failure to
		// listener when it is set, whichever branch raised it.
		public void onCallback(CPInfo cpinfo, String json) {
			Utils.showPriLog(Utils.DEBUG, TAG, "result " + json);
			try {
				JSONObject data = new JSONObject(json);
				String callbackKey = data.optString("callback_key");
				if ("key_pay".equals(callbackKey)) {
					// 付款：
					String orderId;
					int code = data.optInt("code");
					String codeDesc = data.optString("desc");
					orderId = data.optString("order_id"); // 安智的订单号
					String gameMoney = data.optString("price");
					String payTime = data.optString("time");
					Utils.debug(TAG, "key_pay!code=" + code);

					// Code 200 means paid, and the bundle carries the platform order number stored
					// by gotPayInfoFromServer rather than the channel order_id read above.
					if (code == 200) {
						Bundle bundle = new Bundle();
						bundle.putInt("Key", Contants.PAY_FINISH_CODE);
						bundle.putString("UserOrder", orderNumber);
						payListener.onSuccess(bundle);
					} else {
						payListener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");
					}
				} else if ("key_logout".equals(callbackKey)) {
					// 切换账号 sdk
					Utils.showMsg(context, "已退出账户 ");
					// cbListener is null until logout or setCallBackListener has run, in which
					// case the event is only shown as a message.
					if (cbListener != null) {
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
					}
				} else if ("key_login".equals(callbackKey)) {
					// 注册登录：
					int code = data.optInt("code");
					String codeDesc = data.optString("code_desc");
					loginName = data.optString("login_name");
					// getString throws when uid is absent, which sends control to the catch block
					// below.
					uid = data.getString("uid");// 用户的唯一标示
					String sid = data.optString("sid");// session 验证的加密参数
					String nickName = data.optString("nick_name");

					// Only code 200 goes on to the server check with the session id; any other
					// code fails the login at once.
					if (code == 200) {
						onGotUserInfoBySid(sid, uid, loginName, nickName);
					} else {
						listener.onFailture(Contants.LOGIN_FAIL_CODE,
								ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				if (listener != null) {
					listener.onFailture(Contants.LOGIN_FAIL_CODE,
							ResUtil.getResStr(context, "get_user_fail"));
				}
			}

		}
	};

	// 获取渠道登录账号
	public void onGotUserInfoBySid(String sessionid, String userId,
			String loginName, String nickName) {
		// Log日志. 打Log需要调用，不需要可以注释
		Utils.showLog(Utils.DEBUG, TAG, "onGotUserInfoBySid");
		// 实例化用户信息接口请求类
		if (userInfoTask == null)
			userInfoTask = UserInfoTask.newInstance();
		// Log日志. 打Log需要调用，不需要可以注释
		Utils.showLog(Utils.DEBUG, TAG, "init mProgress");
		// Log日志. 打Log需要调用，不需要可以注释
		Utils.showLog(Utils.DEBUG, TAG, "init mUserInfo");
		// The activation request is built from the config ids plus the channel session, uid, login
		// name and nickname, and a device code.
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(),
				configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		mUserInfo.setSessionId(sessionid);
		mUserInfo.setUin(userId);// 设置渠道的用户ID
		mUserInfo.setLoginTime(loginName);//设置渠道的用户登录账号
		mUserInfo.setNickName(nickName);//个别渠道特殊，需要给值为昵称
		
		mUserInfo.setGoUserAccount(loginName);//设置要登录的GO账号
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));// 设备识别码
		// Signing runs after every setter and before toJsonStr serializes the object, using the
		// "LogoutOther" label and the Go app key.
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey()); // 对UserInfo对象中的键和值用MD5签名
		String url = "https://i.sdkhost.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String Cdata = mUserInfo.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "doRequest");
		userInfoTask.doRequest(context, url, Cdata, new UserInfoListener() {
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// 关闭进度条
				ProgressUtil.dismiss(mProgress);
				// 服务器端返回信息不为空，并且其中Token与UserId字符串不为空
				if (userInfo != null && userInfo.isValid()) {
					// Log日志. 打Log需要调用，不需要可以注释
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！");
					// Log日志. 打Log需要调用，不需要可以注释
					Utils.showPriLog(Utils.DEBUG, TAG, "返回,AnZhiUserID:"
							+ userInfo.getUserId() + ",GoUserID:"
							+ userInfo.getGoUserId());
					// On a valid reply the server's token, ids, account, login time and session
					// replace the values that were sent.
					mUserInfo.setToken(userInfo.getToken());
					mUserInfo.setUserId(userInfo.getUserId());
					mUserInfo.setGoUserId(userInfo.getGoUserId());
					mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
					mUserInfo.setLoginTime(userInfo.getLoginTime());
					mUserInfo.setSessionId(userInfo.getSessionId());

					// 将登录的时间，记录本次登录的时间
					SPUtil.saveSysMap(context, "INSTALLATION",
							"LogTime", userInfo.getLoginTime());

					// The game receives the Go account and Go user id, not the channel uid.
					Bundle bundle = new Bundle();
					bundle.putString("Account",
							userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
				} else {
					// An empty or invalid reply fails with the same message as a request failure.
					listener.onFailture(Contants.LOGIN_FAIL_CODE,
							ResUtil.getResStr(context, "get_user_fail"));
				}
			}

			@Override
			public void onGotFail(int failCode, String errorMsg) {
				// Log日志. 打Log需要调用，不需要可以注释
				Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:"
						+ ResUtil.getResStr(context, "get_user_fail"));
				listener.onFailture(Contants.LOGIN_FAIL_CODE,
						ResUtil.getResStr(context, "get_user_fail"));
				ProgressUtil.dismiss(mProgress);
			}
		});
	}

	// 获取订单号
	public void getOrderID() {
		// Without a connection a retry dialog is shown, and each tryAgain runs this check again,
		// so the order request goes out only once a network is connected.
		if (!NetworkUtil.isNetworkConnected(context)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,
					new CallBackListener() {
						@Override
						public void tryAgain() {
							getOrderID();
						}
					});
			dialog.show();
		} else {
			gotPayInfoFromServer();
		}
	}

	/**
	 * 向平台服务器获取订单号，成功后调起渠道支付
	 */
	public void gotPayInfoFromServer() {
		// 显示水泡正在网络连接
		mProgress = ProgressUtil.show(context, 0,
			ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
				// Cancelling the progress dialog also cancels the pending order request.
				public void onCancel(DialogInterface dialog) {
					if (payInfoTask != null)
						payInfoTask.doCanel();
				}
			});
		
		// The task is created once and reused for later payments.
		if (payInfoTask == null)
			payInfoTask = PayInfoTask.newInstance();

		// 封装PayInfoBean
		payInfoBean = new PayInfoBean(this.configInfo.getGoAppid(),
				this.configInfo.getChannelId(), String.valueOf(this.configInfo
						.getUsesdk()));
		// The user id comes from the UserInfo attached to the PayInfo, and the game's parameter
		// string goes into the order signature field before the bean is signed with the "GetOrder"
		// label.
		payInfoBean
				.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		// 订单参数
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());

		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");

		String url = "https://i.sdkhost.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String cdate = payInfoBean.toJsonStr();
		
		payInfoTask.doRequest(context, url, cdate,
				new PayInfoListener() {

					@Override
					public void onGotOrderNumber(String orderNO) {
						// 关闭进度条
						ProgressUtil.dismiss(mProgress);
						if (orderNO != null) {
							// 将得到的订单号回传
							Bundle bundle = new Bundle();
							// The game first learns the order number through PAY_GOT_ORDER_CODE; a
							// second success with PAY_FINISH_CODE follows from the channel
							// callback if payment succeeds.
							bundle.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
							bundle.putString("UserOrder", orderNO);
							payListener.onSuccess(bundle);
							// The order number is stored before the channel pay call because the
							// key_pay callback reads this field. The amount is passed as a float
							// together with the product name and this order number.
							orderNumber = orderNO;
							// SDK 支付
							mAnzhiCenter.pay(context, 0,
									payInfo.getAmount().floatValue(),
									payInfo.getProductName(), orderNumber);
						} else {
							// Log日志. 打Log需要调用，不需要可以注释
							Utils
									.showLog(Utils.ERROE, TAG,
											"执行支付操作错误！请检查PayInfo参数是否有错漏");
							// Toast提示. Toast需要调用，不需要可以注释。
							Utils.showMsg(context,
									"执行支付操作错误！请检查PayInfo信息是否有错漏");
							// A null order number counts as a payment failure.
							payListener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");
						}

					}

					@Override
					public void onGotFail(int failCode, String errorMsg) {
						ProgressUtil.dismiss(mProgress);
						Log.e(TAG, "code=" + failCode + ",msg="
								+ errorMsg);
						// Toast提示. Toast需要调用，不需要可以注释。
						Utils.showMsg(context, "创建订单失败！code:"
								+ failCode + ",msg=" + errorMsg);
						// Server failures are shown to the user with their code and message, but
						// reported to the game only as a generic payment error.
						payListener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");

					}

				});
	}

}
