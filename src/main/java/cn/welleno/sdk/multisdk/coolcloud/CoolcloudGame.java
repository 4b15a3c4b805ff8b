/*
 * Connects the game to the Coolcloud account SDK, the QiKuPay payment SDK and DCAgent statistics
 * through the shared SDK interfaces. Login switches to the UI thread, creates the Coolcloud
 * instance on the first call, and requests an auth code. That code goes to the game server through
 * GotUserInfoTask; a valid user is reported to loginListener, and its user id and token are kept
 * for payment, and the floating game assistant is shown. Payment gets an order number from the
 * server, maps the product to its 1-based place in the configured product list and opens the
 * QiKuPay screen. The Context passed in must be an Activity, because it is cast for UI-thread
 * work, and login should succeed before pay so the payment account has a token.
 */
package cn.welleno.sdk.multisdk.coolcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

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

import com.android.qikupaysdk.AccountBean;
import com.android.qikupaysdk.CallBackToCPInterface;
import com.android.qikupaysdk.PayParams;
import com.android.qikupaysdk.QiKuPay;
import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.auth.OAuth2;
import com.coolcloud.uac.android.api.gameassist.GameAssistApi;
import com.dataeye.DCAgent;

/**
 * 酷云SDK
 * 
 */
public class CoolcloudGame implements MultiSDKInterface, MultiSDKCallBackInterface,MultiSDKLifeMangeInterface 
{
	public static final String TAG = "GoGameSDK";
	private ConfigInfo configInfo;
	/**
	 * Login and payment keep separate listeners so a payment started later does not redirect login
	 * callbacks.
	 */
	private ResultListener loginListener;	//接口
	private ResultListener payListener;		//接口
	private GotUserInfoTask userInfoTask;	//接口
	private GotPayOrderTask payTask;		//接口
	
	private Context context;
	private PayInfo payInfo;
	private Coolcloud mCoolcloud;
	private AccountBean mAccountBean;
	private GameAssistApi mGameAssistApi;
	
	/**
	 * Stays 0 in this class and is only passed to QiKuPay.payInit.
	 */
	private int screenType = 0;				//横竖屏  游戏者填写参数
	/**
	 * Becomes true once the Coolcloud instance exists; later logins skip creating it again.
	 */
	private boolean initSdk = false;		//是否已经初始化
	/**
	 * Both start empty and are filled only after a successful server login; startPayhub builds the
	 * payment account from them.
	 */
	private String open_id = "";
	private String access_token = "";

	public CoolcloudGame(Context context, ConfigInfo configBean) 
	{
		this.configInfo = configBean;
		this.context = context;
	}

	public static CoolcloudGame newInstance(Context context, ConfigInfo configBean) {
		return new CoolcloudGame(context, configBean);
	}

	@Override
	public void login(Context context, ResultListener listener)
	{
		Utils.showLog(Utils.DEBUG, TAG, "SDK login");
		this.context = context;
		// The cast throws ClassCastException if the caller passes a Context that is not an
		// Activity.
		loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(initSdk)
				{
					CoolcloudLogin();
				}else
				{
					initCoolcloudSdk();
				}
			}
		});
	}
	
	@Override
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener)
	{
		this.context = context;
		// Stored so the UI-thread runnable and CoolcloudSdkPay can read the payment from fields.
		this.payInfo = payInfo;
		payListener = listener;
		((Activity) context).runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				CoolcloudSdkPay();
			}
		});
	}
	
	@Override
	public void logout(final Context context, UserInfo userInfo,SDKCallBackListener listener) 
	{
		// Logout only shows the dialog, which receives the caller's listener.
		ShowLogoutDialog dialog = new ShowLogoutDialog(context, listener);
		dialog.show();
	}
	
	@Override
	public void setCallBackListener(SDKCallBackListener listener){
		
	}
	
	@Override
	public void onResume(Context context) {
		// mGameAssistApi exists only after a successful login, so before that only DCAgent is
		// notified.
		DCAgent.onResume(context);
		if(mGameAssistApi != null)
		{
			mGameAssistApi.onResume();
		}
	}

	@Override
	public void onPause(Context context) {
		DCAgent.onPause(context);
		if(mGameAssistApi != null)
		{
			mGameAssistApi.onPause();
		}
	}

	@Override
	public void onDestroy(Context context) {
		
	}

	/**
	 * 初始化接口
	 */
	private void initCoolcloudSdk() 
	{
		Utils.showLog(Utils.DEBUG, TAG, "SDK Init");
		// Creates the instance with the configured appid and appkey and then goes straight on to
		// login, so the first login call needs no second tap.
		mCoolcloud = Coolcloud.createInstance(context, configInfo.getAppid(),configInfo.getAppkey());
		initSdk = true;
		CoolcloudLogin();
	}
	
	//登录接口
	public synchronized void CoolcloudLogin()
	{
		Utils.showLog(Utils.DEBUG, TAG, "SDK login call");
		// Every result callback switches back to the UI thread before touching listeners or
		// starting the server request.
		mCoolcloud.getAuthCode(context, "", null, new OAuth2.OnAuthListener()
				{
			public void onDone(Object result) 
			{
				// The auth code is then sent to the server as the sid.
				final String authCode = (String) result;
				Utils.showLog(Utils.DEBUG, TAG, "authCode:" + authCode);
				((Activity) context).runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						onGotUserInfoByToken(authCode, "");
					}
				});
			}
				// Cancel is reported with LOGIN_FAIL_CODE and the same message as an error, so
				// callers cannot tell the two apart.
				public void onCancel() 
				{
					((Activity) context).runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							Utils.showLog(Utils.DEBUG, TAG, "SDK login cancel.");
							if(loginListener != null)
							{
								loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
							}
						}
					});
				}
				
				public void onError(final ErrInfo error) 
				{
					((Activity) context).runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							Utils.showLog(Utils.DEBUG, TAG, "SDK login error:" + String.valueOf(error));
							if(loginListener != null)
							{
								loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
							}
						}
					});
				}
			});
	}
	
	//支付接口
	private synchronized void CoolcloudSdkPay()
	{
		// A new task is created for each payment instead of reusing the field.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo,new PayInfoListener() 
		{
			@Override
			public void onGotOrderNumber(String order_number) 
			{
				if (order_number!=null) 
				{
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if(payListener != null)
					{
						payListener.onSuccess(dataInfo);
					}
					///支付请求
					float money = payInfo.getAmount().floatValue();
					String transNo = order_number;
					//products  从配置文件里读出product，用“，”分割
					String[] product = configInfo.getProducts().split(",");
					int productId = 0;
					for (int i = 1; i <= product.length; i++)
					{
						String temp = payInfo.getProductId();
						if(product[i - 1].equals(temp))
						{
							productId = i;
							Utils.showLog(Utils.DEBUG, TAG, "productId->=" + i);
						}
					}
					Utils.showMsg(context,
							"创建订单成功，订单号:" + transNo);
					// The same bundle is passed on so the success callback can send it again with
					// a new Key.
					startPayhub(productId, money, transNo,dataInfo);
				} else 
				{
					Utils.showMsg(context,"创建订单失败，请稍后重试");
					if(payListener != null)
					{
						payListener.onFailture(Contants.PAY_FAIL_CODE,"用户未完成支付操作");
					}
				}
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context, "支付失败!msg=" + msg);
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
				if(payListener != null)
				{
					payListener.onFailture(Contants.PAY_FAIL_CODE,"用户未完成支付操作");
				}
			}
		});
	}
	
	//登陆 根据酷云返回的sid登录go服务器
	private void onGotUserInfoByToken(String sid, String uin)
	{
		Utils.showLog(Utils.DEBUG, TAG, "开始请求登录GO服务器");
		// The uin is passed as an empty string; the server identifies the user from the auth code
		// alone.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, sid, uin,new UserInfoListener() 
		{
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) 
			{
				if (userInfo != null && userInfo.isValid()) 
				{
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,CoolcloudUserID:"
							+ userInfo.getUserId() + ",GoUserID:"
							+ userInfo.getGoUserId());
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime",
							userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					if(loginListener != null)
					{
						loginListener.onSuccess(bundle);
						Utils.showLog(Utils.DEBUG, TAG, "loginListener成功");
					}
					
					//coolyun 浮动条接口登录
					open_id = userInfo.getUserId();
					access_token = userInfo.getToken();
					// Landscape is always set here, whatever screenType or the config says.
					mCoolcloud.getConfiguration().setLandscape(true);
					mGameAssistApi = mCoolcloud.getGameAssistApi((Activity) context);
					// Shows the floating assistant half transparent; onResume and onPause forward
					// to it from now on.
					mGameAssistApi.setTransparency(0.5);
					mGameAssistApi.setIsShowAssist(true);
					Utils.showLog(Utils.DEBUG, TAG, "SDK login success.");
				}else
				{
					if(loginListener != null)
					{
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				if(loginListener != null)
				{	
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
					Utils.showLog(Utils.DEBUG, TAG, "登录失败！返回,错误码:" + code+" msg:"+msg);
				}
			}
		});
	}
	
	//开启支付界面
	public void startPayhub(int waresid,float price, String cpOrderId,final Bundle dataInfo) 
	{
		// The payment SDK is set up again on every payment, with screenType and the configured
		// appid.
		QiKuPay.payInit((Activity) context, screenType, configInfo.getAppid());
		// 1 生成PayParams对象
		PayParams parms = new PayParams();
		// 2 填写参数
		parms.setAppId(configInfo.getAppid());
		// The app secret, not the appkey used for Coolcloud, goes to the payment SDK as its key.
		parms.setAppKey(configInfo.getAppSecret());
		parms.setWaresid(String.valueOf(waresid));
		parms.setCpOrder(cpOrderId);
		parms.setCpPrivate("cp private info!!");
		parms.setNotifyUrl("");
		// The amount is multiplied by 100 and rounded, so 6.0 becomes 600 and 0.99 becomes 99.
		parms.setPrice(Math.round(price*100));
		Log.e("coolpay", " waresid： "+waresid+" price： " + price);
		// 3 生成AccountBean对象
		String coolyun_appid = configInfo.getAppid();
		// Without a prior successful login, access_token and open_id are still empty strings here.
		mAccountBean = QiKuPay.buildAccount(context, access_token,
				coolyun_appid, open_id);
		// 4开启支付界面
		QiKuPay.startPay(context, parms, mAccountBean,
				new CallBackToCPInterface() {
					public void paySuccess(String result, String resultCode) 
					{
						// The Key changes from PAY_GOT_ORDER_CODE to PAY_SUCCESS_CODE while
						// UserOrder keeps the order number, so the listener gets the same order
						// reported twice with different keys.
						dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
						if(payListener != null)
						{
							payListener.onSuccess(dataInfo);
							Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:" + String.valueOf(dataInfo));
						}
					}

					@Override
					public void payFail(String result, String resultCode) 
					{
						// Every failure result is reported as an unfinished payment with
						// PAY_FAIL_CODE; resultCode is not checked.
						Utils.showLog(Utils.DEBUG, TAG, "payFail:" + result);
						if(payListener != null)
						{
							payListener.onFailture(Contants.PAY_FAIL_CODE,"用户未完成支付操作");
						}
					}
				});
	}
}
