/*
 * Connects the game's login, pay and logout calls to the vivo account and payment SDKs. Login
 * registers an account listener once and opens the login activity. The returned openid and
 * authtoken go to GotUserInfoTask, whose result reaches the static loginListener. Pay first gets
 * an order number from GotPayOrderTask and reports it to payListener. It then signs and posts a
 * trade request on a worker thread and starts payActivity, which later calls payCallback or
 * payFailCallback. Context, config, listeners and mDataInfo are static, so the latest constructor,
 * login or pay call overwrites them for every caller.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import cn.welleno.sdk.multisdk.Amigo.HttpUtils;

import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VivoGame implements MultiSDKInterface,MultiSDKLifeMangeInterface {

	public static final String TAG = "GoGameSDK";
	/**
	 * onActivityResult treats only this code as a login result; every other request code is read
	 * as a pay result.
	 */
	private static final int REQUEST_CODE_LOGIN = 0;
	/**
	 * Static, and replaced by the constructor, login and pay, so the static callbacks use
	 * whichever context was stored last.
	 */
	private static Context context = null;
	private static ConfigInfo configInfo;
	private GotPayOrderTask payTask ;
	private PayInfo payInfo ;
	private static ResultListener payListener;/* 支付回调监听器 */
	private static ResultListener loginListener;/* 登录回调监听器 */
	/**
	 * Assigned only in VivoSdkPay once an order number arrives; onActivityResult adds the success
	 * code to this same bundle.
	 */
	Bundle dataInfo;/* 返回给游戏服务器的信息 */
   	private  String transNo = null;  //支付交易号
   	private  String accessKey = null;//请求凭证
   	/**
   	 * Static copy of the latest order bundle, so the static payCallback called from payActivity
   	 * can turn it into a success report.
   	 */
   	static Bundle mDataInfo;
   	private static GotUserInfoTask userInfoTask;
   	/**
   	 * Non-null once getAccount has registered its listener, which is what stops a second
   	 * registration.
   	 */
   	private static VivoAccountManager mVivoAccountManager;
    //vivo用户参数
    public static final String KEY_LOGIN_RESULT = "LoginResult";
    public static final String KEY_SWITCH_ACCOUNT = "switchAccount";
    public static final String KEY_NAME = "name";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AUTHTOKEN = "authtoken";
    public static final String KEY_SHOW_TEMPLOGIN = "showTempLogin";
 
    
	public VivoGame(Context ctx, ConfigInfo c) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		configInfo = c;
		context = ctx;
	}

	public static VivoGame newInstance(Context ctx, ConfigInfo c) {
		return new VivoGame(ctx, c);
	}

	@Override
	public void login(final Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		// this.context resolves to the static field. The context must be an Activity because it is
		// cast below to post work to the UI thread.
		this.context = context;
		loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The account listener is registered before the login screen opens, so a login
				// reported by the account manager also reaches onGotUserInfoByToken.
				getAccount();//获取弹出Vivo账号登录框
				VivoLogin();

			}
		});
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		payListener = listener;

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
                VivoSdkPay();
			}
		});

	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener sdkCallBackListener) {
		// Logout only shows the shared dialog with the caller's listener; no vivo account call is
		// made here.
		ShowLogoutDialog dialog = new ShowLogoutDialog(context, sdkCallBackListener);
		dialog.show();
	}
	
	/**
	 * The lifecycle hooks have no work for this channel.
	 */
	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
	}


	public synchronized void VivoLogin(){	
		// Opens the login screen through an implicit action, so an activity must be declared for
		// this action or startActivity throws.
		Intent loginIntent = new Intent("cn.welleno.sdk.multisdk.vivo.loginActivity");
		context.startActivity(loginIntent);
	}

	/**
	 * Dispatches by request code: 0 is a login whose JSON holds openid and authtoken; any other
	 * code is a pay result read from the pay_info bundle.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (requestCode == REQUEST_CODE_LOGIN) {
	            if (resultCode == Activity.RESULT_OK) {
	                // A null intent gives a null string, which makes the JSONObject constructor
	                // throw and so ends in loginFailCallback.
	                String loginResult = data == null ? null : data.getStringExtra(KEY_LOGIN_RESULT);
	                try {
	                    JSONObject loginResultObj = new JSONObject(loginResult);
	                    String openid = loginResultObj.getString("openid");
	                    String authtoken = loginResultObj.getString("authtoken");
	                    // The token is passed as sid and the openid as uin.
	                    onGotUserInfoByToken(authtoken, openid);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    loginFailCallback();
	                }
	                Utils.showLog(Utils.DEBUG, TAG, "loginResult=" + loginResult);
	            }
	        } else {

				Bundle retBundle = data == null ? null : data.getBundleExtra("pay_info");
				// Missing data or a missing bundle counts as false, so only an explicit pay_result
				// of true reports success; false sends nothing to payListener.
				boolean pay_result = retBundle != null && retBundle.getBoolean("pay_result");  
				if(pay_result){	
					dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
					if (payListener != null) {
						payListener.onSuccess(dataInfo);
						Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:" + dataInfo);
					}
				}
		 }
	}
    /**
     * Registers the account listener at most once per process; later calls return early because
     * the manager already exists.
     */
    public static void getAccount(){
        // 获取账号信息、监听账号登录/退出
        // 注册账号登录/退出监听（只注册一次）
        if (mVivoAccountManager != null) {
            return;
        }
        OnVivoAccountChangedListener mOnVivoAccountChangedListener = new OnVivoAccountChangedListener() {
            @Override
            public void onAccountLogin(String username, String openid, String authToken) {
                Log.d(TAG, "name=" + username + ", openid=" + openid);
                onGotUserInfoByToken(authToken, openid);
            }

            @Override
            public void onAccountRemove(boolean hasAccount) {
            }
        };

        //获取VivoAccountManager对象
        mVivoAccountManager = VivoAccountManager.getInstance(context);
        //注册vivo账号登录/退出监听器
        mVivoAccountManager.registeListener(mOnVivoAccountChangedListener);
    }
    /**
     * Checks the vivo token with the game server. A valid user yields a Bundle with Account and
     * UserId; an invalid user or a failed request yields LOGIN_FAIL_CODE with the get_user_fail
     * text.
     */
    public static void onGotUserInfoByToken(final String sid, final String uin){
    	Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
    	// Each call replaces the stored task with a new one.
    	userInfoTask = GotUserInfoTask.newInstance();
    	userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if (userInfo != null && userInfo.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG,	"登录成功！返回," + "UserID:" + userInfo.getUserId() + ","
				 + "GoUserID:" + userInfo.getGoUserId());
				
					// The login time is saved before the game is notified.
					SPUtil.saveSysMap(context,"INSTALLATION","LogTime",userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					if (loginListener != null) {
						loginListener.onSuccess(bundle);
					}
				} 
				else {
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,	
						ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int errCode, String errMsg) {
				{
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
						ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}
		});
    }

	/**
	 * Payment runs in two stages: first the game server order number, then a signed trade request.
	 * Only a respCode of 200 opens payActivity.
	 */
	public synchronized void VivoSdkPay(){
		
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context,configInfo, payInfo, new PayInfoListener() {
			
			@Override
			public void onGotOrderNumber(String order_number) {
				if(order_number != null){
				// A fresh bundle per order, first reported with PAY_GOT_ORDER_CODE and kept in
				// mDataInfo, so the later success report carries the same UserOrder.
				dataInfo = new Bundle();
				dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
				dataInfo.putString("UserOrder", order_number);
				if (payListener != null) {
					payListener.onSuccess(dataInfo);
				}
				
				mDataInfo = dataInfo;
				
				float money = payInfo.getAmount().floatValue();
				// Converts the amount to cents with rounding. For example, 6.99f times 100 is
				// about 698.99998; rounding gives 699, where a plain cast would give 698.
				final int orderAmount = Math.round(money*100); 
				String orderTitle = payInfo.getProductName(); 
				String orderDesc = payInfo.getProductMsg(); 
				String appId = configInfo.getAppid();  
				// Appkey is the signing key, and AppSecret is sent as cpId.
				String cpKey = configInfo.getAppkey();//加密密钥
				String cpId = configInfo.getAppSecret();
				final String productName = orderTitle;
				final String productDes = orderDesc;
				final String cpkey = cpKey;
				final long fprice = orderAmount;
				// 支付接口调用
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			    final String time = df.format(new Date()) ;//获取定单生成时间	
			    final Map<String, String> para = new HashMap<String, String>();
				para.clear();
				para.put("version", "1.0.0");
				para.put("signMethod", "MD5");	
				para.put("cpId", cpId);
				para.put("appId", appId);
				para.put("cpOrderNumber", order_number);
				para.put("notifyUrl", "http://api.example/interface_v2.php?c=IOtherOrder&m=ICallbackOrder18");
				para.put("orderTime", time);
				para.put("orderAmount", String.valueOf(orderAmount));
				// Title and description are fixed here; the product name and message go only into
				// the payActivity bundle.
				para.put("orderTitle", "钻石");
				para.put("orderDesc", "钻石");
				para.put("extInfo", "Payment3.0.1");
				// The signature covers every parameter put above and is added afterwards, so it is
				// not part of its own input.
				String signature = VivoSignUtils.getVivoSign(para, cpKey);
				para.put("signature", signature);				
				// The network call runs off the UI thread. A 200 respCode launches payActivity and
				// returns; any other code or any exception falls through to payFailCallback on the
				// UI thread.
				new Thread(){  
			         public void run() {  
			             try {
			            	Utils.showLog(Utils.DEBUG, TAG, "para.toString():" + para.toString());     	
			            	String req = VivoSignUtils.buildReq(para,cpkey);
			            	Utils.showLog(Utils.DEBUG, TAG, "req:" + req);	
			       		    String mResponse = HttpUtils.post("https://pay.vivo.com.cn/vcoin/trade",req);
			       		    JSONObject json = new JSONObject(mResponse);
			       		    Utils.showLog(Utils.DEBUG, TAG, "return json:" + json);	
	                    	if(json.getString("respCode").equals("200")){
	        					Bundle localBundle = new Bundle();
	        			        localBundle.putString("transNo", json.getString("orderNumber"));
	        			        localBundle.putString("accessKey", json.getString("accessKey"));
	        			        localBundle.putString("productName", productName);
	        			        localBundle.putString("productDes", productDes);
	        			        // The price in cents, the same value signed as orderAmount.
	        			        localBundle.putLong("price", fprice);
	        			        localBundle.putString("appId", configInfo.getAppid());
	        			        localBundle.putBoolean("logOnOff", true);
	        			        Intent target = new Intent("cn.welleno.sdk.multisdk.vivo.payActivity");
	        			        target.putExtra("payment_params", localBundle);
	        					context.startActivity(target);
	        					return;
	                    	}
	             	       
			             } catch (Exception e) {  
			                 e.printStackTrace();  
			             }  
			             ((Activity) context).runOnUiThread(new Runnable() {
			                 public void run() {
			                     payFailCallback();
			                 }
			             });
			         }
			     }.start();

				} else {
					// A null order number is reported as a pay failure without sending a trade
					// request.
					payFailCallback();
				}
			}
			/*取消支付*/
			@Override
			public void onGotFail(int errCode, String errMsg) {
				// Order-request failures report the same fixed message as an unfinished payment;
				// errCode and errMsg are only logged.
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + errCode
						+ ",msg=" + errMsg);
				
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
				
			}
		});
    }
	
	/**
	 * Called by payActivity on RESULT_OK. It depends on mDataInfo from the latest order and turns
	 * that order-number report into a success report.
	 */
	public static void payCallback(){
		mDataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
		if (payListener != null) {
			payListener.onSuccess(mDataInfo);
			Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:" + mDataInfo);
		}
	}

	/**
	 * Shared failure path for payActivity, a failed trade request and a missing order number.
	 */
	public static void payFailCallback(){
		if (payListener != null) {
			payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
		}
	}

	/**
	 * Used when the login result JSON cannot be read.
	 */
	public static void loginFailCallback(){
		if (loginListener != null) {
			loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
		}
	}

}
