/*
 * Connects the Meizu game-center SDK to this project's login, pay, logout and lifecycle
 * interfaces. The constructor initialises the platform, and login runs the Meizu login on the UI
 * thread of the Activity passed in. A successful login stores the Meizu uid, exchanges uid and
 * session with the server through loginToGoServer, and creates and shows a new game bar. Pay first
 * gets an order number from GotPayOrderTask, then builds a signed MzBuyInfo in createOrder and
 * starts payOnline. createOrder returns null until a login has stored the uid, so login must run
 * before pay. Resume, pause and destroy are forwarded to the game bar once it exists.
 */
package cn.welleno.sdk.multisdk.meizu;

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

import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzGameBarPlatform;
import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.meizu.gamecenter.sdk.MzLoginListener;
import com.meizu.gamecenter.sdk.MzPayListener;

/**
 * 	某个渠道的实现，需要实现每个渠道独立的四个功能，获得UserId and Account ,pay, init from Activity's create
 */
public class MeizuGame implements MultiSDKInterface,MultiSDKLifeMangeInterface {

	
	private final static String TAG = "GameSDK_Meizu"; // 显示调试信息LogInfo
	
	private Context context;
	private ConfigInfo configInfo;
	/**
	 * Set from the context given to login and pay; the cast there throws if that context is not an
	 * Activity.
	 */
	private Activity at;
	/**
	 * Set by a successful login; createOrder needs it for the uid field and the signature.
	 */
	private String mUid;
	/**
	 * Replaced on every successful login; the lifecycle methods use it only when it is non-null.
	 */
	private MzGameBarPlatform mzGameBarPlatform;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	/**
	 * Overwritten by each pay call; the callbacks read this field when they fire, so they reach
	 * the listener of the latest pay.
	 */
	private ResultListener payListener;
	public MeizuGame(Context context, ConfigInfo configInfo) {
		this.context = context;
		this.configInfo = configInfo;
		//Sdk初始化
		MzGameCenterPlatform.init(context, configInfo.getAppid(), configInfo.getAppkey());
	}
	
	@Override
	public void login(final Context context, final ResultListener listener) {
		at = (Activity) context;
		this.context = context;

		// The Meizu login is started on the Activity's UI thread, whatever thread called login.
		at.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MzGameCenterPlatform.login(at, new MzLoginListener() {
					@Override
					public void onLoginResult(final int code,
							final MzAccountInfo accountInfo, final String errorMsg) {
						// Code 0 counts as success, 2 as a user cancel (LOGIN_CANCEL_CODE), and
						// any other code as LOGIN_FAIL_CODE.
						switch (code) {
						case 0:
							mUid = accountInfo.getUid();
							String session = accountInfo.getSession();
							String resutlString = "登录成功！\r\n 用户名："
									+ accountInfo.getName() + "\r\n Uid："
									+ accountInfo.getUid();
							Utils.showLog(Utils.DEBUG, TAG, resutlString);
							loginToGoServer(mUid,session,listener);
							// The previous game bar is destroyed before a new one is made, so
							// repeated logins keep one bar.
							initShowBar(at);
							mzGameBarPlatform.showGameBar();
							break;
						case 2:
							listener.onFailture(Contants.LOGIN_CANCEL_CODE,
									"用户取消登录！");
							break;
						default:
							resutlString = "登录失败 : " + errorMsg + " , code = " + code;
							Utils.showLog(Utils.ERROE, TAG, resutlString);
							listener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败！");
							break;
						}
					}
				});
			}
		});
	}



	/**
	 * Makes a new task on each call and sends both the session and the uid; on success the caller
	 * gets the server's account and user id.
	 */
	public void loginToGoServer(String mUid ,String session ,final ResultListener listener) {
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo,session, mUid,
				new UserInfoListener() {
					@Override
					public void onGotUserInfo(SdkUserInfo userInfo) {
						if (userInfo != null && userInfo.isValid()) {
							Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,Meizu UserID:"
									+ userInfo.getUserId() + ",GoUserID:"
									+ userInfo.getGoUserId());
							// The login time from the server is saved under
							// "INSTALLATION"/"LogTime".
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
						listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					}
				});
	}
	
	@Override
	public void pay(Context context, final PayInfo payInfo, final ResultListener listener) {
		payListener = listener;
		at = (Activity) context;
		// A new order task is created for every payment.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo,new PayInfoListener() {
			@Override
			public void onGotOrderNumber(final String order_number) {
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					// The first of two possible successes carries PAY_GOT_ORDER_CODE; a completed
					// payment later sends PAY_SUCCESS_CODE with the same order number.
					payListener.onSuccess(dataInfo);
					Utils.showMsg(at, "成功创建订单！订单编号为 " + order_number);
						
					// Null when no uid is stored or when building the order threw; it is passed to
					// payOnline unchanged.
					MzBuyInfo mzBuyInfo = createOrder(order_number,payInfo);
					MzGameCenterPlatform.payOnline(at,
										mzBuyInfo,
										new MzPayListener() {
											@Override
											public void onPayResult(int code,
													MzBuyInfo MzBuyInfo,
													String errorMsg) {
												
												// Code 0 maps to PAY_SUCCESS_CODE, 2 to
												// PAY_NOT_FINISH_CODE, and any other code to
												// PAY_FAIL_CODE.
												switch (code) {
												case 0:
													//支付成功
													Bundle dataInfo = new Bundle();
													dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
													dataInfo.putString("UserOrder", order_number);
													payListener.onSuccess(dataInfo);
													Utils.showLog(Utils.DEBUG,
															TAG, "支付成功");
													break;
												case 2:
													payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
													Utils.showLog(Utils.DEBUG,
															TAG, "用户取消支付操作");
													break;
												default:
													String strResult = "支付失败 : "
															+ errorMsg
															+ " , code = " + code;
													Utils.showLog(Utils.ERROE,
															TAG, strResult);
													payListener.onFailture(Contants.PAY_FAIL_CODE, "支付异常");
												}
											}
										});
				} else {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "支付异常");
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				String resutlString = "支付失败 : " + msg + " , code = " + code;
				Utils.showLog(Utils.ERROE, TAG, resutlString);
				payListener.onFailture(Contants.PAY_FAIL_CODE, "支付异常");
			}
		});		
	}

	@Override
	public void logout(final Context context,UserInfo userInfo,SDKCallBackListener listener) {

		final SDKCallBackListener sdkListener = listener;
		// Once the dialog fires, the Meizu logout runs and then the caller's callback gets the
		// dialog's code and text, with no wait for a logout result.
		ShowLogoutDialog logoutDialog = new ShowLogoutDialog(context,
				new SDKCallBackListener() {
					@Override
					public void onCallBack(int code, String resultStr) {
						MzGameCenterPlatform.logout(context);
						sdkListener.onCallBack(code, resultStr);
					}
				});
		logoutDialog.show();
	}

	/**
	 * Builds the buy info and its MD5 signature from the same local values so the two stay
	 * consistent; it returns null when mUid is empty or when any step throws.
	 */
	private MzBuyInfo createOrder(String orderId,PayInfo payInfo) {
		MzBuyInfo info = null;
		if (!TextUtils.isEmpty(mUid)) {
			try {
				String signType = "md5";
				int buyCount = payInfo.getCount();
				String cpUserInfo = "";
				String orderAmount = String.valueOf(payInfo.getAmount());
				String productId = payInfo.getProductId();
				// A count of 3 and a product name "Gem" give "购买3个Gem".
				String productSubject = "购买" + buyCount + "个"
						+ payInfo.getProductName();
				String productBody = payInfo.getProductMsg();
				String productUnit = "个";
				String appid = configInfo.getAppid();
				String userUid = mUid;
				String perPrice = String.valueOf(payInfo.getProductPrice());
				// Taken once, so the signed string and the buy info carry the same timestamp.
				long createTime = System.currentTimeMillis();
				int payType = 0;
				
				// 签名顺序
				String un_sign = "app_id=" + appid //
						+ "&buy_amount=" + buyCount //
						+ "&cp_order_id=" + orderId//
						+ "&create_time=" + createTime//
						+ "&pay_type=" + payType//
						+ "&product_body=" + productBody//
						+ "&product_id=" + productId //
						+ "&product_per_price=" + perPrice//
						+ "&product_subject=" + productSubject//
						+ "&product_unit=" + productUnit //
						+ "&total_price=" + orderAmount//
						+ "&uid=" + userUid //
						+ "&user_info=" + ":"
						+ configInfo.getAppSecret();
				// The MD5 of the string above becomes the sign, and signType below states "md5".
				String sign = Utils.getMD5(un_sign);

				info = new MzBuyInfo().setBuyCount(buyCount)
						.setCpUserInfo(cpUserInfo)
						.setOrderAmount(orderAmount).setOrderId(orderId)
						.setPerPrice(perPrice).setProductBody(productBody)
						.setProductId(productId)
						.setProductSubject(productSubject)
						.setProductUnit(productUnit).setSign(sign)
						.setSignType(signType).setCreateTime(createTime)
						.setAppid(appid).setUserUid(userUid)
						.setPayType(payType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	private void initShowBar(Activity at){
		//初始化悬浮球，先销毁上次登录的悬浮球
		if(mzGameBarPlatform != null)
			mzGameBarPlatform.onActivityDestroy();
		// The game bar is bound to the Activity from login; the second argument is passed as
		// given.
		mzGameBarPlatform = new MzGameBarPlatform(at, 4);	
	}

	
	@Override
	public void onResume(Context context) {
		// Nothing is forwarded until a login has created the game bar.
		if(mzGameBarPlatform != null)
			mzGameBarPlatform.onActivityResume();
	}

	
	@Override
	public void onPause(Context context) {
		if(mzGameBarPlatform != null)
			mzGameBarPlatform.onActivityPause();
	}

	@Override
	public void onDestroy(Context context) {
		// Destroy also logs out of Meizu, whether or not a login happened.
		MzGameCenterPlatform.logout(context);
		if(mzGameBarPlatform != null)
			mzGameBarPlatform.onActivityDestroy();
	}

}
