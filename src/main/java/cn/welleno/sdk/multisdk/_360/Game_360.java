/*
 * Adapts a game-center SDK (the Matrix and Qihoo classes) to MultiSDKInterface, bridging its
 * login, payment and quit screens to this program's server and result listeners. Login initializes
 * the SDK and opens its login screen. mLoginCallback takes the authorization code from the result
 * and exchanges it with the server through GotUserInfoTask, which fills mUserInfo and reports the
 * account to the listener. Pay first asks the server for an order number through PayInfoTask, then
 * builds a QihooPayInfo from payInfo, mUserInfo and that number, and opens the SDK pay screen,
 * whose result mPayCallback turns into listener calls. Pay therefore needs a finished login;
 * without mUserInfo no pay info is built and the listener gets PAY_ERROR_CODE.
 */
package cn.welleno.sdk.multisdk._360;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.multisdk._360.pay.QihooPayInfo;
import cn.welleno.sdk.multisdk._360.util.Game360Util;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_360 implements MultiSDKInterface{

	private final static String TAG = "GameSDK_360";
	private ConfigInfo configInfo;
	/**
	 * Stops initSDK from queuing Matrix.init more than once; logout choice 2 resets it so the next
	 * login initializes again.
	 */
	private boolean isInit = false;
	/**
	 * initSDK casts this to Activity, so it must hold an Activity whenever initSDK runs.
	 */
	private Context context;
	private PayInfo payInfo;
	private PayInfoTask payInfoTask;
	private String orderNumber;
	private ProgressDialog mProgress; 
	/**
	 * Only the listener from the latest login or pay call is kept, and every later callback
	 * reports to it.
	 */
	private ResultListener listener;
	private PayInfoBean payInfoBean;
	/**
	 * Replaced by a fresh empty object at the start of each server login and filled only when the
	 * server returns a valid user; logout choice 2 sets it to null.
	 */
	private SdkUserInfo mUserInfo;
	private GotUserInfoTask userInfoTask;
	
	/**
	 * An empty authorization code shows a retry dialog whose tryAgain opens the SDK login screen
	 * again, with no limit on retries.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback()
	{
		@Override
		public void onFinished(String data)
		{
			Utils.showLog(Utils.DEBUG, TAG, "mLoginCallback, data is " + data);
			
			final String authorizationCode = Game360Util.parseAuthorizationCode(context, data);
			if (!TextUtils.isEmpty(authorizationCode))
			{
				loginToGoServer(authorizationCode,"");
			}
			else
			{
				Utils.showLog(Utils.ERROE, TAG, "authorizationCode is null");
				ShowNetErrorDialog dialog = new ShowNetErrorDialog(context, new CallBackListener() {
					@Override
					public void tryAgain() {
						doSdkLogin(Utils.isLand(context), true);
					}
				});
				dialog.show();
			}
		}
	};

	/**
	 * Maps error_code to listener calls: 0 gives onSuccess with PAY_FINISH_CODE, -1 and -2 give
	 * PAY_FAIL_CODE, and 1 gives PAY_NOT_FINISH_CODE. Other codes, or data that fails to parse as
	 * JSON, produce no listener call.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback()
	{
		@Override
		public void onFinished(String data)
		{
			Utils.showPriLog(Utils.DEBUG, TAG, "mPayCallback, data is " + data);
			
			JSONObject jsonRes;
			try
			{
				jsonRes = new JSONObject(data);
				int error_code = jsonRes.getInt("error_code");/** 返回码 */ 
				switch (error_code)
				{
					case 0:
						//支付成功
						Utils.showMsg(context, "支付成功");
						
						Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
						// If no order number was stored, the success bundle carries only the Key
						// entry.
						if(orderNumber != null)
							dataInfo.putString("UserOrder", orderNumber);
						listener.onSuccess(dataInfo);
						//支付成功的订单号
						Utils.showLog(Utils.DEBUG, TAG, "支付成功！orderNumber=" + orderNumber);
						break;
					case -1:
						//支付失败
						Utils.showMsg(context, "支付失败");
						listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
						Utils.showLog(Utils.DEBUG, TAG, "支付失败");
						break;
					case 1:
						//支付取消
						Utils.showMsg(context, "支付取消");
						listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
						Utils.showLog(Utils.DEBUG, TAG, "支付取消");
						break;
					case -2:
						String errorMsg = jsonRes.getString("error_msg");/** 返回码描述 */ 
						// The string resource is formatted with the numeric code and the SDK's
						// error message, in that order.
						final String text = context
								.getString(ResUtil.getStringId(context, "pay_callback_toast"),
										error_code, errorMsg);
						Utils.showMsg(context, text);
						//支付失败
						Utils.showLog(Utils.ERROE, TAG, text);
						listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
						break;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	};
	
	public Game_360(Context context, ConfigInfo configBean) {
		this.configInfo = configBean;
		this.context = context;
	}

	@Override
	public void login(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
		initSDK();
		Utils.showLog(Utils.DEBUG, TAG, "login");
		doSdkLogin(Utils.isLand(context), true);
	}
	
	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.listener = listener;
		this.payInfo = payInfo;
		Utils.showLog(Utils.DEBUG, TAG, "pay");
		getOrderID();
	}
	
	@Override
	public void logout(final Context context, UserInfo userInfo,
			final SDKCallBackListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "logout");
		if(userInfo == null){
			this.context = context;
			initSDK();
		}
		
		Intent intent = getQuitIntent(context, Utils.isLand(context));
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
					public void onFinished(String data) {
						try {
							int which = new JSONObject(data).getInt("which");
							
							switch (which) {
							case 1:
								Intent intent = getBBSIntent(context,Utils.isLand(context));
	                            Matrix.invokeActivity(context, intent,null);
								break;

							case 2:
								Matrix.destroy(context);
								isInit = false;
								//切换帐号
								if(userInfoTask != null)
									userInfoTask.doCancel();
								mUserInfo = null;
								listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Matrix.init is posted to the UI thread, but isInit becomes true at once, before that init
	 * has run.
	 */
	public void initSDK()
	{
		if(!isInit)
		{
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					Matrix.init((Activity) context);
				}
			});
			isInit = true;
		}
	}

	/**
	 * 获取退出悬浮框Intent
	 * 
	 * @param context
	 * @param isLandScape
	 */
	private Intent getQuitIntent(Context context, boolean isLandScape)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 获取论坛悬浮框Intent
	 * 
	 * @param context
	 * @param isLandScape
	 */
	private Intent getBBSIntent(Context context, boolean isLandScape)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2049);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	/**
	 * The result arrives in mLoginCallback; the context used is the field, not a parameter.
	 */
	private void doSdkLogin(boolean isLandScape, boolean isBgTransparent)
	{
		Intent mLoginIntent = Game360Util.getLoginIntent(context, isLandScape, isBgTransparent);
		Utils.showLog(Utils.DEBUG, TAG, "login->execute");
		Matrix.invokeActivity(context, mLoginIntent, mLoginCallback);
	}
	
	/**
	 * Exchanges the SDK credential for a server user. A valid reply is copied into mUserInfo, its
	 * login time is saved, and the listener gets Account and UserId. An invalid reply or a request
	 * failure both report LOGIN_FAIL_CODE. The login callback passes an empty bindName.
	 */
	public void loginToGoServer(String sid,String bindName)
	{
		mUserInfo = new SdkUserInfo();
		// One task instance is reused across logins, so logout's doCancel reaches the most recent
		// request.
		if(userInfoTask == null)
			userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context,configInfo,sid, bindName, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if(userInfo != null && userInfo.isValid())
				{
					//显示登录成功
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！");
	                Utils.showPriLog(Utils.DEBUG, TAG, "返回,360UserID:"+ userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// mUserInfo can be null here if logout cleared it while the request was
					// running; the listener is still told of success.
					if(mUserInfo != null)
					{
						mUserInfo.setToken(userInfo.getToken());
						mUserInfo.setUserId(userInfo.getUserId());
						mUserInfo.setGoUserId(userInfo.getGoUserId());
						mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
						mUserInfo.setLoginTime(userInfo.getLoginTime());
						mUserInfo.setSessionId(userInfo.getSessionId());
					}
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
				}else
				{
					listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
			@Override
			public void onGotFail(int code, String msg) {
				listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
			}
		});
	}
	
	/**
	 * Without a network the retry dialog calls this method again on each tap, so the network check
	 * is repeated before any request.
	 */
	public void getOrderID()
	{
		//网络不可用时的提示弹窗
		if (!NetworkUtil.isNetworkConnected(context)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(context, new CallBackListener() {
				@Override
				public void tryAgain() {
					getOrderID();
				}
			});
			dialog.show();

		} else {
			//显示提示信息，如"正在支付"、"请稍候"，并开始支付
			gotPayInfoFromServer();
		}
	}
	
	public void gotPayInfoFromServer()
	{
		// Cancelling the progress dialog cancels the order request; the listener then gets no
		// result from this request.
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						if (payInfoTask != null)
							payInfoTask.doCanel();
					}
				});
		
		if (payInfoTask == null) {
			payInfoTask = PayInfoTask.newInstance();
		}
		payInfoBean = new PayInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));
		// The user id and order sign are set before MD5 is called, and toJsonStr runs after it, so
		// the request body includes what MD5 produces.
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean.MD5("GetOrder",configInfo.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");
		
		//具体url
		String url = "http://i.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String jsonData = payInfoBean.toJsonStr();
		payInfoTask.doRequest(context, url,jsonData, new PayInfoListener() {
					public void onGotOrderNumber(String order_number) {
						ProgressUtil.dismiss(mProgress);
						// The order number is reported with PAY_GOT_ORDER_CODE and stored in
						// orderNumber before getQihooPayInfo runs, because that method reads the
						// field as the app order id.
						if (order_number != null) {
							Bundle dataInfo = new Bundle();
							dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
							dataInfo.putString("UserOrder", order_number);
							listener.onSuccess(dataInfo);
							Utils.showMsg(context, "成功创建订单！订单编号为 " + order_number + "\n请确认订单信息后进行支付");
							orderNumber = order_number;
							
							//调用支付界面即可
							QihooPayInfo QpayInfo = getQihooPayInfo();
							// Null means payInfo was missing or no user has logged in.
							if (QpayInfo != null)
							{
								doSdkPay(context, QpayInfo, Utils.isLand(context), true, true);
							}
							else
							{
								Utils.showLog(Utils.ERROE, TAG, "执行支付操作错误！请检查PayInfo参数是否有错漏");
								Utils.showMsg(context, "执行支付操作错误！请检查PayInfo信息是否有错漏");
								listener.onFailture(Contants.PAY_ERROR_CODE,"支付异常");
							}
						} else {
							listener.onFailture(Contants.PAY_ERROR_CODE,"支付异常");
						}
					}
					public void onGotFail(int code, String msg) {
						ProgressUtil.dismiss(mProgress);
						Log.e(TAG, "code=" + code + ",msg=" + msg);
						Utils.showMsg(context, "创建订单失败！code:" + code + ",msg=" + msg);
						//创建订单失败
						listener.onFailture(Contants.PAY_ERROR_CODE,"支付异常");
					}
				});
	}
	
	public void doSdkPay(Context context, QihooPayInfo pPayInfo, boolean isLandScape, boolean isFixed,
			boolean isBgTransparent)
	{
		// The result of the pay screen arrives in mPayCallback.
		Intent intent = Game360Util.getPayIntent(context, pPayInfo, isLandScape, isFixed);
		intent.putExtra("function_code", 1025);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		Matrix.invokeActivity(context, intent, mPayCallback);
	}
	
	/**
	 * Returns null when payInfo or mUserInfo is null; otherwise fills the SDK token and user id
	 * from the login and the app user fields from the server account.
	 */
	public QihooPayInfo getQihooPayInfo()
	{
		QihooPayInfo qihooPay = new QihooPayInfo();
		if(payInfo == null)
			qihooPay = null;
		else if(mUserInfo == null)
			qihooPay = null;
		else
		{
			qihooPay.setAccessToken(mUserInfo.getToken());
			qihooPay.setQihooUserId(mUserInfo.getUserId());
	        // Converts yuan to fen with rounding, not truncation: 1.99 * 100.0 is
	        // 198.99999999999997, which rounds to 199 but would cast to 198.
	        int amount = (int) Math.round(payInfo.getAmount() * 100.0);
			qihooPay.setMoneyAmount(String.valueOf(amount));	//（int）金额 ，单位：分；例如1元，需要传入100
			qihooPay.setProductName(payInfo.getProductName());
			qihooPay.setProductId(
					payInfo.getProductId() == null ? "1000" : payInfo.getProductId());
			qihooPay.setAppOrderId(orderNumber);
			
			qihooPay.setNotifyUri("http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder3");
			qihooPay.setAppName(configInfo.getGameName());
			qihooPay.setAppUserName(mUserInfo.getGoUserAccount());
			qihooPay.setAppUserId(mUserInfo.getGoUserId());
			// The same paramStr that was sent as order_sign in the order request goes into
			// AppExt1.
			qihooPay.setAppExt1(payInfo.getParamStr());
			Utils.showPriLog(Utils.DEBUG, TAG, qihooPay.toString());
		}
		return qihooPay;
	}


}
