/*
 * Connects the host SDK's login, payment, logout and lifecycle calls to the WandouGamesApi channel
 * SDK. One static WandouGamesApi is built by the first instance and shared by all later ones.
 * Login runs the channel login, then exchanges its token and id with the game server through a
 * UserInfoTask. Payment first asks the server for an order number through GotPayOrderTask, then
 * opens the channel pay screen on the UI thread. The stored context, listener and progress dialog
 * are overwritten by each login or pay call, so callbacks always use the most recent ones.
 */
package cn.welleno.sdk.multisdk.wdj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

/**
 * Instances come only from newInstance, because the constructor is private.
 */
public class  WDJGame implements MultiSDKInterface,MultiSDKLifeMangeInterface {
	public static final String TAG ="GameSDK_WDJ";
	/**
	 * Static, so every WDJGame shares one channel API object and only the first constructor call
	 * builds it.
	 */
	private static WandouGamesApi wandouGamesApi; 
	/**
	 * Per instance, while the API is static, so each new instance runs init again on its first
	 * Activity context.
	 */
	private boolean isInit = false;
	 
	public String productName;
	/**
	 * Amount in hundredths, rounded from payInfo's amount in pay.
	 */
	public long price;
	private Context context;
	private UserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	private SdkUserInfo mUserInfo;
	private ConfigInfo configInfo;
	private PayInfo payInfo;
	private ResultListener listener;
	private ProgressDialog mProgress;
	private String orderNumber;

	private WDJGame(Context ctx, ConfigInfo configInfo) {
		this.configInfo = configInfo;
		this.context = ctx;
		// The appid must be a decimal string that fits a long, or parseLong throws
		// NumberFormatException.
		if (wandouGamesApi == null) {
			long appId = Long.parseLong(configInfo.getAppid());
			String appKey = configInfo.getAppkey();
			wandouGamesApi = new WandouGamesApi.Builder(this.context.getApplicationContext(), appId, appKey).create();
			wandouGamesApi.setLogEnabled(GoGameSDK.isDebugLog());
			WandouGamesApi.initPlugin(this.context.getApplicationContext(), appId, appKey);
			// Does nothing when the given context is not an Activity, so init is then left to the
			// first login call.
			initWdjSDK(this.context);
		}
	}
	
	public static WDJGame newInstance(Context context, ConfigInfo configBean) {
		return new WDJGame(context, configBean);
	}

	@Override
	public void login(Context ct,final ResultListener lt) {
		Utils.showLog(Utils.DEBUG, TAG, "WDJGame login");
		this.context = ct;
		this.listener = lt;
		//登录时初始化
		initWdjSDK(this.context);
		//调用WandouGamesApi的登录接口
		wdjSDKLogin();
	}

	@Override
	public void pay(Context ct,final PayInfo payInfo,final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "WDJGame pay");
		this.context = ct;
		this.payInfo=payInfo;
		if (payTask == null) {
			payTask = GotPayOrderTask.newInstance();
		}
		// The order request runs first; the channel pay screen opens only once a non-null order
		// number comes back.
		payTask.doRequest(this.context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(final String order_number) {
				if (order_number!=null) {
					Bundle dataInfo = new Bundle();
			        // The listener gets PAY_GOT_ORDER_CODE with the order number before the pay
			        // screen is shown.
			        dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
			        dataInfo.putString("UserOrder", order_number);
			        listener.onSuccess(dataInfo);
			        orderNumber =order_number;
			        // Converts the amount to hundredths, e.g. 6.0 becomes 600 and 0.015 becomes 2.
			        price = Math.round(payInfo.getAmount()*100.0);
					productName = payInfo.getProductName();
					// For the three listed names only, the name is prefixed with the amount times
					// ten, e.g. amount 6.0 gives "60" followed by the name.
					if(productName.equals("元宝")||productName.equals("钻石")||productName.equals("水晶")){
						int amount =payInfo.getAmount().intValue()*10;
						productName = amount+productName;
					}
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								wandouGamesApi.pay((Activity) context, productName,price,order_number, new OnPayFinishedListener() {

									@Override
									public void onPaySuccess(PayResult payResult) {
										// The pay outcome is shown only as a toast and is not
										// passed to the listener.
										Utils.showMsg(context, "支付完成!正在确认支付结果! ");
									}

									@Override
									public void onPayFail(PayResult payResult) {
										Utils.showMsg(context, "支付失败！ ");
									}
								});
							}   
						});
					//已调起支付
		        	dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
                	// The same Bundle is reused, with Key overwritten, so this report still
                	// carries UserOrder and is sent as soon as the pay screen is posted, before
                	// any pay result.
                	listener.onSuccess(dataInfo);
				} else {
					Utils.showMsg(context, "创建订单失败，请稍后重试");
		        	listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}

			}
			
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context, "支付失败！code= "+code+",msg="+msg);
	        	listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
		});
	}

	@Override
	public void onResume(Context context) {
		// The guard covers lifecycle calls that arrive before any instance has built the API.
		if (wandouGamesApi != null) {
			wandouGamesApi.onResume((Activity) context);
		}
	}

	@Override
	public void onPause(Context context) {
		if (wandouGamesApi != null) {
			wandouGamesApi.onPause((Activity) context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		
		
	}
	
	@Override
	public void logout(Context context,UserInfo userinfo,SDKCallBackListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "WDJGame logout");
		final SDKCallBackListener call=listener;
		// Shows the confirmation dialog and passes its id and message on to the caller's listener
		// unchanged.
		ShowLogoutDialog dialog = new ShowLogoutDialog(context, new SDKCallBackListener() {
			
			@Override
			public void onCallBack(int id, String msg) {
				call.onCallBack(id, msg);
			}
		});
		dialog.show();
	}		


	/**
	 * Public, so it can be called again without running initWdjSDK first.
	 */
	public void wdjSDKLogin() {
		try {
			wandouGamesApi.login(new OnLoginFinishedListener() {
				@Override
				public void onLoginFinished(LoginFinishType type, UnverifiedPlayer player) {
					// Cancel is reported as LOGIN_FAIL_CODE, not as a separate cancel code.
					if (type.equals(LoginFinishType.CANCEL)) {
						listener.onFailture(Contants.LOGIN_FAIL_CODE, "取消登录");
						Utils.showLog(Utils.ERROE, TAG, "login cancal");
					} else {
						String sid = player.getToken();
						String uid = player.getId();
						if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(uid)) {
							Utils.showLog(Utils.ERROE, TAG, "login success");
							onGotUserInfoByToken(sid, uid);
						} else {
							Utils.showLog(Utils.ERROE, TAG, "sessionId Or uid is null");
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// After an exception, the same login is posted again on the UI thread.
					wdjSDKLogin();
				}
			});
		}
	}
	

	public void initWdjSDK(Context context) {
		if (!isInit && context instanceof Activity) {
			wandouGamesApi.init((Activity) context);
			// Calls onResume right after init, so the SDK sees a resumed Activity even if that
			// Activity's onResume has already run.
			wandouGamesApi.onResume((Activity) context);
			isInit = true;
			Utils.showLog(Utils.DEBUG, TAG, "Finish initWdjSDK");
		}
	}
	
	/**
	 * Sends the channel token and user id to the server and reports the server's account to the
	 * login listener.
	 */
	public void onGotUserInfoByToken(String sessionId,String uin) {
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		showDialog("登录成功！正在获取您的账号信息，请稍候");
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		mUserInfo.setSessionId(sessionId);
		mUserInfo.setUin(uin);
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
		// Signs the request fields with the Go app key before they are turned into JSON.
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
		String url = "https://i.sdkhost.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String jsonData = mUserInfo.toJsonStr();
		userInfoTask.doRequest(context, url, jsonData, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// The progress dialog is dismissed on both the success and failure paths.
				ProgressUtil.dismiss(mProgress);
				if (userInfo != null && userInfo.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,WDJUserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// Only the server-issued fields are copied into mUserInfo; the uin and phone
					// code set before the request stay.
					mUserInfo.setUserId(userInfo.getUserId());
					mUserInfo.setGoUserId(userInfo.getGoUserId());
					mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
					mUserInfo.setLoginTime(userInfo.getLoginTime());
					mUserInfo.setSessionId(userInfo.getSessionId());
					// 保存最后一次登录时间
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
				} else {
					listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.ERROE, TAG, "登录失败！返回MSG:" + ResUtil.getResStr(context, "get_user_fail"));
				listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				ProgressUtil.dismiss(mProgress);
			}
		});
	}
	
	/**
	 * Cancelling the dialog cancels the pending user-info request.
	 */
	public void showDialog(String msg) {
		mProgress = new ProgressDialog(context);
		ProgressUtil.setText(mProgress, "", msg, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (userInfoTask != null)
					userInfoTask.doCancel();
			}
		});
		mProgress.show();
	}


}
