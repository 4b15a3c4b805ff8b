/*
 * Bridges the multi-SDK login, payment, logout and lifecycle calls to a Downjoy instance that is
 * created on first login. It reports results through ResultListener and SDKCallBackListener. Login
 * runs on the UI thread: the first call builds the instance in initDcnSdk, whose init callback
 * opens the login dialog, and later calls open the dialog directly. A successful dialog result is
 * turned into a server-side user record by GotUserInfoTask before the login listener gets Account
 * and UserId. Payment first gets an order number from GotPayOrderTask and only then opens the
 * payment dialog.
 */
package cn.welleno.sdk.multisdk.dcn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;

public class DcnGame implements MultiSDKCallBackInterface, MultiSDKInterface, MultiSDKLifeMangeInterface {
	public static final String TAG = "GoGameSDK";
	/**
	 * Set true only after the init callback has opened the login dialog, and cleared in onDestroy
	 * so that the next login builds a new instance.
	 */
	private boolean initSdk = false;
	/**
	 * Replaced by every login and pay call, and read later by asynchronous callbacks, so those
	 * callbacks use whichever context was passed most recently.
	 */
	private Context context;
	private Downjoy downjoy;
	private ConfigInfo configInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	private SDKCallBackListener cbListener;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	private PayInfo payInfo;

	public DcnGame(Context _context, ConfigInfo _configInfo) {
		this.configInfo = _configInfo;
		this.context = _context;
	}

	public static DcnGame newInstance(Context _context, ConfigInfo _configInfo) {
		return new DcnGame(_context, _configInfo);
	}

	@Override
	public void login(Context context, ResultListener listener) {
		// The cast below needs an Activity; any other Context throws ClassCastException before
		// anything is posted.
		this.context = context;
		this.loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Read on the UI thread, where onInitComplete also sets it, so a second login
				// before init completes calls initDcnSdk again.
				if (initSdk) {
					dcnLogin();
				} else {
					initDcnSdk();
				}
			}
		});
	}

	@Override
	public void pay(Context context, PayInfo _payInfo, ResultListener listener) {
		this.context = context;
		// Kept in a field that the order callback reads later, so a second pay call before the
		// first order returns replaces the PayInfo used for the first dialog.
		this.payInfo = _payInfo;
		this.payListener = listener;

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dcnSdkPay();
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}

	@Override
	public void logout(Context context, final UserInfo user, final SDKCallBackListener listener) {
		// Returns without calling the listener when no login has created the instance.
		if (downjoy == null) {
			return;
		}
		downjoy.openExitDialog(context, new CallbackListener<String>() {
			@Override
			public void callback(int code, String data) {
				// Only code 2000 reaches the listener; any other dialog result is dropped.
				if (code == 2000) {
					Utils.showLog(Utils.DEBUG, TAG, "DCN logout ok");
					listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
			}
		});
	}

	@Override
	public void onResume(Context ctx) {
		if (downjoy != null) {
			downjoy.resume((Activity) ctx);
		}
	}

	@Override
	public void onPause(Context ctx) {
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	@Override
	public void onDestroy(Context ctx) {
		if (downjoy != null) {
			downjoy.destroy();
			// Nulling the instance turns the lifecycle methods and logout into no-ops until a
			// later login creates a new one.
			downjoy = null;
			initSdk = false;
		}
	}

	private void initDcnSdk() {
		InitListener mInitListener = new InitListener() {
			@Override
			public void onInitComplete() {
				// Skips the login if onDestroy cleared the instance before init finished; initSdk
				// is set only after the dialog is opened.
				if (downjoy != null) {
					dcnLogin();
					initSdk = true;
				}
			}
		};
		// Built from the merchant id, app id, server sequence number and app key in ConfigInfo;
		// the InitListener above drives the first login.
		downjoy = Downjoy.getInstance(context, configInfo.getMerchantId(), configInfo.getAppid(),
				configInfo.getServerSeqNum(), configInfo.getAppkey(), mInitListener);
		downjoy.showDownjoyIconAfterLogined(true);
		downjoy.setInitLocation(4);
		downjoy.setLogoutListener(new LogoutListener() {
			@Override
			public void onLogoutSuccess() {
				Util.alert(context, "注销成功");
				// The account-change callback depends on setCallBackListener having been called;
				// without it only the alert is shown.
				if (cbListener != null) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}

			@Override
			public void onLogoutError(String msg) {
				Util.alert(context, "注销失败：" + msg);
			}
		});
	}

	public synchronized void dcnLogin() {
		downjoy.openLoginDialog(context, new CallbackListener<LoginInfo>() {
			@Override
			public void callback(int code, LoginInfo data) {
				if (code == 2000 && data != null) {
					String memberId = data.getUmid();
					@SuppressWarnings("unused")
					String account = data.getUserName();
					@SuppressWarnings("unused")
					String nickName = data.getNickName();
					String token = data.getToken();

					// A result with code 2000 still fails if either the token or the umid is
					// empty, because both are needed for the user-info request.
					if (TextUtils.isEmpty(token) || TextUtils.isEmpty(memberId)) {
						Utils.showLog(Utils.ERROE, TAG, "token Or memberId is null");
						if (loginListener != null) {
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
						}
					} else {
						onGotUserInfoByToken(token, memberId);
					}
				} else if (code == 2001 && data != null) {
					Utils.showLog(Utils.DEBUG, TAG, "onError:" + data.getMsg());
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
					}
				} else if (code == 2002 && data != null) {
					Utils.showLog(Utils.DEBUG, TAG, data.getMsg());
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
					}
				}
			}
		});
	}

	private void onGotUserInfoByToken(String token, String memberId) {
		// A new task is created for each login, and the field keeps only the latest one.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token, memberId, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo info) {
				if (info != null && info.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG,
							"登录成功！返回,DCNUserID:" + info.getUserId() + ",GoUserID:" + info.getGoUserId());

					// The login time is saved under INSTALLATION/LogTime before the listener is
					// told of success.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", info.getLoginTime());

					Bundle bundle = new Bundle();
					// The bundle carries the Go account and Go user id, not the DCN user id.
					bundle.putString("Account", info.getGoUserAccount());
					bundle.putString("UserId", info.getGoUserId());

					if (loginListener != null) {
						loginListener.onSuccess(bundle);
					}

				} else {
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
								ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				if (loginListener != null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
							ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});
	}

	private synchronized void dcnSdkPay() {
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(final String order_number) {
				if (order_number != null) {
					final Bundle dataInfo = new Bundle();
					// This bundle is reused: it is sent once with PAY_GOT_ORDER_CODE, then its Key
					// is overwritten with PAY_SUCCESS_CODE and it is sent again, so listeners must
					// check Key.
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if (payListener != null) {
						payListener.onSuccess(dataInfo);
					}

					// The amount is converted with floatValue, so a value of 6.00 reaches the
					// dialog as 6.0f.
					float money = payInfo.getAmount().floatValue();
					String good_name = payInfo.getProductName();
					String parameter = payInfo.getProductMsg();
					String transNo = order_number;

					downjoy.openPaymentDialog(context, money, good_name, parameter, transNo, new CallbackListener<String>() {
						@Override
						public void callback(int code, String data) {
							// Only codes 2000 and 2001 are reported; any other dialog result
							// leaves payListener without a final callback.
							if (code == 2000) {
								Util.alert(context, "您已完成支付!正在验证支付结果...");
								Utils.showLog(Utils.DEBUG, TAG, "payment success! \n data:" + data);
								dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
								if (payListener != null) {
									payListener.onSuccess(dataInfo);
								}
							} else if (code == 2001) {
								Utils.showLog(Utils.DEBUG, TAG, "onError:" + data);
								Util.alert(context, "支付失败!" + "onError:" + data);
								if (payListener != null) {
									payListener.onFailture(Contants.PAY_FAIL_CODE, "支付失败：" + data);
								}
							}
						}
					});
				} else {
					// A null order number is reported as a failure, and the payment dialog is
					// never opened.
					Utils.showMsg(context, "创建订单失败，请稍后重试");
					if (payListener != null) {
						payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				// The server's msg is shown to the user, while the listener gets a fixed failure
				// text.
				Utils.showMsg(context, "支付失败!msg=" + msg);
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！" + "code= " + code + ",msg=" + msg);
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
		});
	}
}
