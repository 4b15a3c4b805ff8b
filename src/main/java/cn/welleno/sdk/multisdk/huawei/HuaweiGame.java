/*
 * Adapts the Huawei game SDK to the common multi-SDK login, pay, logout, lifecycle and callback
 * interfaces. Login and pay only store their arguments in fields and post the real work to the UI
 * thread, where initHuaweiSdk and huaweiSdkPay read those fields. A second call before the first
 * finishes overwrites them. Login initialises OpenSDK, turns a logged-in user's access token into
 * a Go account through GotUserInfoTask, and reports through loginListener. Pay gets an order
 * number from the Go side, reports it and keeps that order Bundle in mDataInfo. It then signs the
 * request and starts the Huawei pay screen, whose result reaches payHandler and updates the same
 * Bundle.
 */
package cn.welleno.sdk.multisdk.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 华为SDK具体调用功能
 * 
 */
public class HuaweiGame implements MultiSDKCallBackInterface, MultiSDKInterface, MultiSDKLifeMangeInterface {

	
	public static final String TAG ="GoGameSDK";//日志打印TAG
	private boolean initSdk = false;
	private Context context;//上下文对象
	private ResultListener loginListener;//登录回调
	private ResultListener payListener;//支付回调
	private ConfigInfo configInfo;//配置信息
	private PayInfo payInfo;//支付信息
	/**
	 * Bundle of the latest order: set by huaweiSdkPay, then updated and reported by payHandler.
	 */
	Bundle mDataInfo;
	private SDKCallBackListener cbListener;
	
	//获取支付订单任务类
	private GotPayOrderTask payTask;
	//获取用户信息任务类
	private GotUserInfoTask userInfoTask;
	
	/**
	 * 构造函数，构造华为SDK游戏实例对象
	 * @param context
	 * @param configBean
	 */
	public HuaweiGame(Context context, ConfigInfo configBean) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configBean;
		this.context = context;
	}

	/**
	 * 创建华为SDK游戏实例对象
	 * @param context
	 * @param configBean
	 */
	public static HuaweiGame newInstance(Context context, ConfigInfo configBean) {
		return new HuaweiGame(context, configBean);
	}

	
	/**
	 * 登录华为平台
	 */
	@Override
	public void login(final Context context, final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = listener;
		
		((Activity)context).runOnUiThread(new Runnable(){			
			@Override
			public void run() {
				initHuaweiSdk();
			}								
		});			
	}

	/**
	 * 华为支付
	 */
	@Override
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener) {	
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = listener;

		((Activity)context).runOnUiThread(new Runnable(){			
			@Override
			public void run() {
				huaweiSdkPay();
			}								
		});				
	}

	/**
	 * 请求注销，退出登录
	 */
	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		// Logout only shows the confirmation dialog with the caller's listener and makes no Huawei
		// SDK call.
		ShowLogoutDialog dialog = new ShowLogoutDialog(context,listener);
		dialog.show();
	}

	/**
	 * 游戏生命周期函数OnResume被调用
	 */
	@Override
	public void onResume(Context context) {
		BuoyOpenSDK.getIntance().showSmallWindow(context);
	}

	/**
	 * 游戏生命周期函数OnPause被调用
	 */
	@Override
	public void onPause(Context context) {
		// Pausing hides both buoy windows, while resuming shows only the small one.
		BuoyOpenSDK.getIntance().hideSmallWindow(context);
		BuoyOpenSDK.getIntance().hideBigWindow(context);

	}

	/**
	 * 游戏生命周期函数OnDestroy被调用
	 */
	@Override
	public void onDestroy(Context context) {
		BuoyOpenSDK.getIntance().destroy(context);

	}	

	/**
	 * 初始化华为SDK
	 */
	private void initHuaweiSdk() {
			// The app id, app key and products come from the config; the callback passed here
			// receives the user map and drives the rest of login.
			int retCode = OpenSDK.init((Activity) context, 
					configInfo.getAppid(), 
					configInfo.getAppkey(), 
					configInfo.getProducts(), new com.huawei.gamebox.buoy.sdk.inter.UserInfo() {
				
				@Override
				public void dealUserInfo(HashMap<String, String> userInfo) {
					
					if (userInfo == null) {
						Utils.showLog(Utils.DEBUG, TAG, "用户信息为空，登录失败");
						if(loginListener != null)
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					} else if ("1".equals(userInfo.get("loginStatus"))) {

						Utils.showLog(Utils.DEBUG, TAG, "使用华为账号登录且成功，进行accessToken验证");
						Utils.showLog(Utils.DEBUG, TAG, "userInfo->" + userInfo);
						// 验证accessToken
						onGotUserInfoByToken(userInfo.get("accesstoken"),"");						
						BuoyOpenSDK.getIntance().showSmallWindow(context);						
					} else if(loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			});

			Utils.showLog(Utils.DEBUG, TAG, "OpenSDK init retCode is:" + retCode);
			// A return code of 0 is treated as success and OpenSDK.start is called; any other code
			// reports login failure straight away.
			if (0 == retCode) {
				OpenSDK.start();
			} else if(loginListener != null) {
				loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
			}
	}

	/**
	 * Starts OpenSDK and shows the buoy without calling init, so it depends on initHuaweiSdk
	 * having run first.
	 */
	public synchronized void huaweiLogin() {
		Utils.showLog(Utils.DEBUG, TAG, "huaweiLogin");
		OpenSDK.start();
		BuoyOpenSDK.getIntance().showSmallWindow(context);
	}
	
	private void onGotUserInfoByToken(String sid,String uin) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		// A fresh task is created on every call.
		userInfoTask = GotUserInfoTask.newInstance();	
		userInfoTask.doRequest(context, configInfo, sid, uin,new UserInfoListener() {				
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if(userInfo!=null && userInfo.isValid()){
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"+userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
					// Saves the login time under INSTALLATION/LogTime, then reports the Go account
					// and Go user id.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					if(loginListener != null){
						loginListener.onSuccess(bundle);
					}
				}else{
					 if(loginListener != null){					 
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));		
					 }
				}
				
			}					
			@Override
			public void onGotFail(int code, String msg) {
				if(loginListener != null)
				    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));		
			}
		});

	}

	/**
	 * Synchronized on this instance, so two queued pay runs do not overlap while creating the task
	 * and issuing the request. Each run reads payInfo and payListener from the fields that pay
	 * set.
	 */
	private synchronized void huaweiSdkPay() {
		payTask = GotPayOrderTask.newInstance();	
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener(){

			@Override
			public void onGotOrderNumber(String order_number) {
				if(order_number != null){
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if(payListener != null)
					    payListener.onSuccess(dataInfo);//只是支付的成功回调而非真正支付结果
					mDataInfo = dataInfo;
				}else{
					Utils.showMsg(context, "创建订单失败，请稍后重试");
					if(payListener != null)
				           payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
					// Returning here keeps a null order number out of the signed request.
					return;
				}
				
				float money = payInfo.getAmount().floatValue();
				// Locale.US keeps a dot as the decimal separator whatever the device locale; an
				// amount of 6 becomes 6.00 and 12.5 becomes 12.50.
				String price = String.format(Locale.US, "%.2f", money);
				String productName = payInfo.getProductName();
				String body = payInfo.getProductMsg();
				String transNo = order_number;
				
				// 请开发者务必在您的服务端程序中进行支付验签,防止数据被篡改
				Map<String, String> mapParams = new HashMap<String, String>();
				// These six fields are the signed ones and must carry the same values as the
				// matching keys in payParams.
				mapParams.put("userID", configInfo.getAppkey());
				mapParams.put("applicationID", configInfo.getAppid());
				mapParams.put("amount", price);
				mapParams.put("productName", productName);
				mapParams.put("productDesc", body);
				mapParams.put("requestId", transNo);

				// 获取参数的签名字串
				String noSign = HuaweiPayUtil.getSignData(mapParams);

				String sign = Rsa.sign(noSign, configInfo.getAppSecret());// 对参数签名
				Utils.showLog(Utils.DEBUG, TAG, "Appid:"+ configInfo.getAppid());
				Utils.showLog(Utils.DEBUG, TAG, "Appkey:"+ configInfo.getAppkey());
				Utils.showLog(Utils.DEBUG, TAG, "price:"+ price);
				Utils.showLog(Utils.DEBUG, TAG, "noSign:"+ noSign);
				Utils.showLog(Utils.DEBUG, TAG, "sign:"+ sign);

				// userName, serviceCatalog, showLog and screentOrient are sent but not signed.
				Map<String, Object> payParams = new HashMap<String, Object>();
				payParams.put("amount", price);
				payParams.put("productName", productName);
				payParams.put("requestId", transNo);
				payParams.put("productDesc", body);
				payParams.put("userName", "样例网络");

				payParams.put("applicationID", configInfo.getAppid());
				payParams.put("userID", configInfo.getAppkey());
				payParams.put("sign", sign);
				payParams.put("serviceCatalog", "X6");
				payParams.put("showLog", true);
				payParams.put("screentOrient", 2);
				DebugConfig.d("startPay", "支付请求参数 : " + payParams.toString());

				IHuaweiPay mHuaweiPay = new MobileSecurePayHelper();
				mHuaweiPay.startPay((Activity)context, payParams, payHandler);
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context,"支付失败!msg="+msg);
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+code+",msg="+msg);
				if(payListener != null)
				    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		});
	}

	/**
	 * Handles the pay screen's result map. mDataInfo must already hold the order Bundle, because
	 * both the success path and the final check read it.
	 */
	private IPayHandler payHandler = new IPayHandler() {
		
		@Override
		public void onFinish(Map<String, String> resultMap) {
			DebugConfig.d(TAG, "支付结束：payResp= " + resultMap);
			String payMsg = "支付未成功！";
			DebugConfig.d(TAG, "支付结束，返回码： returnCode=" + resultMap.get("returnCode"));
			// Success needs both returnCode 0 and errMsg success. A returnCode of 0 with any other
			// errMsg is only logged and falls through to the failure check below.
			if ("0".equals(resultMap.get("returnCode"))) {
				if ("success".equals(resultMap.get("errMsg"))) {
					payMsg = "支付成功！";
					// The isCheckReturnCode marker is removed in both branches; returnCode is also
					// removed when the marker is missing or not yes.
					if(resultMap.containsKey("isCheckReturnCode") && "yes".equals(resultMap.get("isCheckReturnCode"))){
						//payParams打开了isCheckReturnCode， 说明resultMap中的returnCode是验签之后的code
						resultMap.remove("isCheckReturnCode");
					}else{
						//payParams没有打开isCheckReturnCode，说明resultMap中的returnCode是未验签的code
						resultMap.remove("isCheckReturnCode");
						resultMap.remove("returnCode");
					}
							// Setting Key to PAY_SUCCESS_CODE is what stops the failure report at
							// the end of this method.
							mDataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);//支付成功
							Utils.showLog(Utils.DEBUG, TAG, "mDataInfo:"+mDataInfo);
							if(payListener != null){
								payMsg += "payListener != null";
								payListener.onSuccess(mDataInfo);
								Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:"+mDataInfo);
							}
				} else {
					DebugConfig.d(TAG, "支付失败 errMsg= " + resultMap.get("errMsg"));
				}
			} else if ("30002".equals(resultMap.get("returnCode"))) {
				// Code 30002 only changes the logged message; Key stays PAY_GOT_ORDER_CODE, so the
				// check below reports failure.
				payMsg = "支付结果查询超时！";
			}
			// Every path that did not set PAY_SUCCESS_CODE ends here. For example, returnCode 1
			// leaves Key at PAY_GOT_ORDER_CODE, so payListener gets PAY_FAIL_CODE.
			if (mDataInfo.getInt("Key") != Contants.PAY_SUCCESS_CODE && payListener != null) {//未支付成功
				payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		    Utils.showLog(Utils.DEBUG, TAG, "pay:" + payMsg);
		}

	};

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	
	}

	
}
