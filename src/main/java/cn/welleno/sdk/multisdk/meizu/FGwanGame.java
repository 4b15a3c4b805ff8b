/*
 * Connects the FGwan SDK to this project's multi-SDK interfaces, covering login, payment, logout,
 * role data, lifecycle and account-switch notices. The constructor creates the single FGwan
 * instance that every later call uses, and each FGwan call is preceded by setCurrentContext with
 * the caller's context. Login has two stages: the FGwan token goes to GotUserInfoTask, and the
 * caller gets the server's account and user id. Pay also has two stages: GotPayOrderTask creates
 * an order number, and FGwan pay then charges against it. Role data stored by submitRoleData
 * supplies the zone string that pay sends.
 */
package cn.welleno.sdk.multisdk.meizu;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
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

import com.fgwansdk.FGwan;
import com.fivegwan.multisdk.api.ResultListener;

public class FGwanGame implements
		MultiSDKInterface, MultiSDKDataInterface,MultiSDKCallBackInterface,MultiSDKLifeMangeInterface {

	private final static String TAG = "GameSDK_5Gwan";
	
	/**
	 * Holds the constructor's context; login uses it when saving the login time, not the context
	 * passed to login.
	 */
	private Context context;
	private ConfigInfo configInfo;
	private FGwan fgwan;
	/**
	 * Last role data from submitRoleData; it stays null until that is called, and pay then falls
	 * back to "S1".
	 */
	private UserInfo userInfo;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	private SDKCallBackListener listener;
	
	public FGwanGame(Context context,ConfigInfo configInfo) {
		this.configInfo = configInfo;
		this.context = context;
		//初始化5GWAN SDK
		fgwan = new FGwan(context, configInfo.getAppid(), configInfo.getAppkey());
		// Failures of an account switch are ignored; a success reaches the caller as
		// ACCOUNT_CHANGE_CODE.
		fgwan.setSwitchAccountListener(new ResultListener() {
			@Override
			public void onFailture(int arg0, String arg1) {}
			@Override
			public void onSuccess(Bundle arg0) {
				if(listener != null){
					listener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResume(Context context) {
		if(fgwan != null){
			fgwan.setCurrentContext(context);
			fgwan.onResume();
		}
	}
	
	@Override
	public void onPause(Context context) {
		if(fgwan != null){
			fgwan.setCurrentContext(context);
			// A pause is passed to FGwan as onStop, and onDestroy forwards nothing.
			fgwan.onStop();
		}
	}
	
	@Override
	public void onDestroy(Context context) {
	
	}

	@Override
	public void login(final Context context, final cn.welleno.api.ResultListener listener) {
		// When fgwan is null, nothing runs and the listener is never called.
		if(fgwan != null){
			fgwan.setCurrentContext(context);
			fgwan.login(new ResultListener() {
				@Override
				public void onFailture(int i, String s) {
					//登录失败
					listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}

				@Override
				public void onSuccess(Bundle bundle) {
					//获取userId,username,token
					String userId = bundle.getString("userid");
					// userId and username are only logged; only the token is sent to the server
					// below.
					String username = bundle.getString("username");
					String token = bundle.getString("token");
					Utils.showLog(Utils.DEBUG, TAG, "userid="+ userId+",username="+username);
					
					if(userInfoTask == null){
						userInfoTask = GotUserInfoTask.newInstance();
					}
					// Created on first login and reused; the token is the only credential passed,
					// with null in the id slot.
					userInfoTask.doRequest(context, configInfo, token, null, new UserInfoListener() {
						@Override
						public void onGotUserInfo(SdkUserInfo userInfo) {
							if (userInfo != null && userInfo.isValid()) {
								Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,91UserID:"
										+ userInfo.getUserId() + ",GoUserID:"
										+ userInfo.getGoUserId());
								SPUtil.saveSysMap(FGwanGame.this.context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
								Bundle bundle = new Bundle();
								bundle.putString("Account", userInfo.getGoUserAccount());
								bundle.putString("UserId", userInfo.getGoUserId());
								// The caller receives the server's account and user id, not the
								// FGwan ids read above.
								listener.onSuccess(bundle);
							} else {
								listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
							}
						}

						@Override
						public void onGotFail(int code, String msg) {
							listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
						}
					});
				}
			});
		}
	}

	@Override
	public void pay(final Context context, final PayInfo payInfo,
			final cn.welleno.api.ResultListener listener) {

		// Created on first pay and reused for later payments.
		if (payTask == null) {
			payTask = GotPayOrderTask.newInstance();
		}
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(final String order_number) {
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					// The listener can succeed twice per payment, first with PAY_GOT_ORDER_CODE
					// and then with PAY_SUCCESS_CODE, so callers tell the calls apart by "Key".
					listener.onSuccess(dataInfo);
					Utils.showMsg(context, "成功创建订单！订单编号为 " + order_number);
					if (fgwan != null) {
						fgwan.setCurrentContext(context);
						// intValue drops any fraction, so an amount of 6.9 is sent as 6; the zone
						// string is "S" plus the zone name, e.g. zone name "2" gives "S2", or "S1"
						// before any role data.
						fgwan.pay(payInfo.getProductName(),payInfo.getAmount().intValue(),order_number,userInfo == null ? "S1" : "S"+userInfo.getZoneName(),new ResultListener() {
							@Override
							public void onSuccess(Bundle arg0) {
								//支付成功
								Bundle dataInfo = new Bundle();
								dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
								dataInfo.putString("UserOrder", order_number);
								listener.onSuccess(dataInfo);
							}
							
							@Override
							public void onFailture(int code, String msg) {
								// 支付失败
								Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
								// The FGwan code and message appear only in the toast; the caller
								// always gets PAY_FAIL_CODE with a fixed text.
								listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
							}
						});
					}
				} else {
					listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
				listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		});
	
	}
	
	@Override
	public void logout(final Context context, UserInfo user,final SDKCallBackListener listener) {
		// FGwan logout runs only when the dialog fires its callback, and that code and message
		// reach the caller only after FGwan reports success; an FGwan failure leaves the caller
		// without a callback.
		ShowLogoutDialog logoutDialog = new ShowLogoutDialog(context, new SDKCallBackListener() {
			@Override
			public void onCallBack(final int code, final String msg) {
				fgwan.setCurrentContext(context);
				fgwan.logout(context, new ResultListener() {
					@Override
					public void onFailture(int i, String s) {
					}

					@Override
					public void onSuccess(Bundle bundle) {
						//返回logout成功
						Utils.showLog(Utils.DEBUG, TAG, "5Gwan logout Success!");
						listener.onCallBack(code,msg);
					}
				});

			}
		});
		logoutDialog.show();
			
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "submitRoleData");
		// Kept so that a later pay can build its zone string from it.
		this.userInfo = userInfo;
		//提交游戏角色内容到5Gwan
		fgwan.setCurrentContext(context);
		// Numeric role fields are converted with String.valueOf because FGwan takes all fields as
		// strings.
		fgwan.submitRoleInfo(String.valueOf(userInfo.getZoneId()),
				userInfo.getZoneName(),userInfo.getUserId(),
				userInfo.getNickName(),String.valueOf(userInfo.getGame_grade()),String.valueOf(userInfo.getBalance()),
				userInfo.getPartyName(),String.valueOf(userInfo.getVipLevel()));
		
		// The same role data is also passed on to the shared GoGameSDK instance.
		GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);	
	}

	
	
	
}
