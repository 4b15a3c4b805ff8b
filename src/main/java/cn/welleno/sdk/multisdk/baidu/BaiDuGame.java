/*
 * Adapts the Baidu (DK) platform to the shared multi-SDK interfaces. The constructor initializes
 * DkPlatform. login registers a callback that, on code 0 with a user, passes the user's access
 * token and uid to loginToGoServer, which exchanges them with the game server through
 * GotUserInfoTask. pay first creates a server order through GotPayOrderTask and only then starts
 * the platform payment for that order number. Context, listeners and tasks sit in fields that each
 * call overwrites, so a later login or pay replaces the earlier callbacks. Lifecycle methods
 * create the floating window on resume and release it on pause or destroy.
 */
package cn.welleno.sdk.multisdk.baidu;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.bdgame.sdk.obf.n;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.AccountManager;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.suspension.SuspensionWindow;

/**
 * 百度（多酷）SDK具体游戏逻辑
 */
public class BaiDuGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {
	private static final String TAG = "GoGameSDK";
	private Context context;
	private ConfigInfo configInfo;
	private ResultListener listener;// 登录回调
	private ResultListener payListener;// 支付回调
	/**
	 * Each login or pay replaces these with a fresh task.
	 */
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	/**
	 * Null whenever no window is showing; onResume creates one only while this is null.
	 */
	private SuspensionWindow suspensionWindow;// 多酷悬浮窗

	public BaiDuGame(Context context, ConfigInfo configInfo) {
		this.context = context;
		this.configInfo = configInfo;
		// Runs once per instance with the app id and key from configInfo, and always before any
		// login or pay on this object.
		DkPlatform.init(context, configInfo.getAppid(), configInfo.getAppkey());
	}

	/******************************************** 登录 ********************************************/
	@Override
	public void login(Context context, final ResultListener listener) {
		// Replaces the constructor's context; loginToGoServer later uses this one for the request
		// and for saving the login time.
		this.context = context;
		this.listener = listener;
		k.a().d(context, new n<BDPlatformUser>() {
			@Override
			public void a(int code, String desc, BDPlatformUser user) {
				// A zero code alone is not enough: a null user also takes the failure branch,
				// reported to the caller as code 1000.
				if (code == 0 && user != null) {
					Utils.showLog(Utils.DEBUG, TAG, "Baidu login success");
					loginToGoServer(user.getAccessToken(), user.getUid());
				} else {
					Utils.showLog(Utils.ERROE, TAG, "Baidu login fail:" + desc);
					listener.onFailture(1000, "用户登录失败");
				}
			}
		});
	}

	/**
	 * 登录百度平台返回用户信息后，根据用户信息登录GO游戏服务器
	 */
	private void loginToGoServer(String sid, String uid) {
		// sid is the platform access token and uid the platform user id, as passed from the login
		// callback.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, sid, uid, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// A null or invalid userInfo is reported the same way as onGotFail: code 1000 with
				// the get_user_fail resource string.
				if (userInfo != null && userInfo.isValid()) {
					Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,BaiduUserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// The login time is saved before the listener hears of success, so it is
					// already stored when the game reacts.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					// The caller receives the game server's account and id, not the platform's
					// ids.
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
				} else {
					listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:" + msg);
				listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
			}
		});
	}

	/******************************************** 充值 ********************************************/
	@Override
	public void pay(final Context context, final PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payListener = listener;
		// The game server order comes first; platform payment only starts once an order number is
		// returned.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(final String order_number) {
				if (order_number != null) {
					// Success is reported twice: key 2001 as soon as the order exists, then key
					// 2002 when the platform callback returns code 0. Every failure path uses
					// 2004.
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", 2001);
					dataInfo.putString("UserOrder", order_number);
					payListener.onSuccess(dataInfo);
					// 百度平台以分为单位
					long amount = Math.round(payInfo.getAmount() * 100);
					// The amount is rounded rather than cast, so 19.99, whose product with 100 is
					// about 1998.99999 in floating point, still becomes 1999 cents instead of
					// 1998.
					k.a().f(context, order_number, amount, payInfo.getProductName(), new n<String>() {
						@Override
						public void a(int code, String desc, String orderId) {
							if (code == 0) {
								Bundle data = new Bundle();
								data.putInt("Key", 2002);
								data.putString("UserOrder", order_number);
								payListener.onSuccess(data);
							} else {
								// Any non-zero code is only logged at debug level and reported to
								// the caller as the generic 2004.
								Utils.showLog(Utils.DEBUG, TAG, "Baidu pay code=" + code + ",desc=" + desc);
								payListener.onFailture(2004, "用户未完成支付操作");
							}
						}
					});
				} else {
					// A null order number counts as failure: the user sees a message, the caller
					// gets 2004, and the platform payment is never started.
					Utils.showMsg(context, "创建订单失败，请稍后重试");
					payListener.onFailture(2004, "用户未完成支付操作");
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				// The server's code and message are shown to the user, while the caller only gets
				// the generic 2004.
				Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
				payListener.onFailture(2004, "用户未完成支付操作");
			}
		});
	}

	/******************************************** 注销 ********************************************/
	@Override
	public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		this.context = context;
		// Logout happens only inside the dialog's callback. AccountManager logs out before the
		// caller is told, and the dialog's code and message are passed through unchanged.
		ShowLogoutDialog dialog = new ShowLogoutDialog(context, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Utils.showLog(Utils.DEBUG, TAG, "Baidu logout");
				AccountManager.getInstance().logout();
				listener.onCallBack(code, msg);
			}
		});
		dialog.show();
	}

	/******************************************** 生命周期管理 ********************************************/
	@Override
	public void onResume(Context context) {
		// 登录百度平台后显示悬浮窗
		if (suspensionWindow == null && k.a().g(context) != null) {
			// Created once; later resumes skip this while the field is non-null, and
			// removeSuspensionWindow clears it so the next resume can create it again.
			suspensionWindow = new SuspensionWindow(context);
		}
	}

	@Override
	public void onPause(Context context) {
		// Released on every pause, so the window exists only between onResume and onPause.
		removeSuspensionWindow();
	}

	@Override
	public void onDestroy(Context context) {
		removeSuspensionWindow();
	}

	private void removeSuspensionWindow() {
		if (suspensionWindow != null) {
			// Release comes before nulling. A second call finds null and does nothing, so onPause
			// followed by onDestroy releases only once.
			suspensionWindow.release();
			suspensionWindow = null;
		}
	}
}
