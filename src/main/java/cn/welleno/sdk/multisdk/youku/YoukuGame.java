/*
 * Connects the host SDK's login, payment, logout and account-switch events to the YKPlatform
 * channel SDK. Login and pay are posted to the UI thread. Login runs YK init only once; its
 * success callback then starts auto-login, and the session it returns is sent to the game server
 * through GotUserInfoTask. After login a floating window is started, and its callback logs the
 * user out and reports an account change. Payment gets an order number from the server, reports
 * it, then calls YKPlatform.doPay. Every listener is checked for null before use, except the
 * logout listener.
 */
package cn.welleno.sdk.multisdk.youku;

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
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKCallBackWithContext;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

public class YoukuGame extends Activity 
implements MultiSDKCallBackInterface,MultiSDKInterface,MultiSDKLifeMangeInterface 
{
	public static final String TAG = "GoGameSDK";
	/**
	 * Set only by the init success callback; it decides whether login runs init first or goes
	 * straight to auto-login.
	 */
	private boolean initSdk = false;

	Bundle dataInfo;
	private ConfigInfo configInfo;
	private Context context;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	private ResultListener loginListener;
	private ResultListener payListener;
	private PayInfo payInfo;
	private SDKCallBackListener cbListener;
	private SDKCallBackListener logoutListener;
	
	
	/**
	 * Only stores the config and context; nothing is initialised until login.
	 */
	public YoukuGame(Context context ,ConfigInfo configBean){
			Utils.showLog(Utils.DEBUG, TAG, "sdk init");
			this.configInfo = configBean;
			this.context =context;
	}
	
	public static YoukuGame newInstance(Context context ,ConfigInfo configBean){
		return new YoukuGame(context,configBean);
	}

	
	/**
	 *  登录，SDK未初始化时先初始化
	 */
	@Override
	public void login(Context ct , ResultListener lt){
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = ct;
		loginListener = lt;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On the first login, init runs and its success callback starts the login, so
				// YoukuLogin is reached in either case.
				if(initSdk){
					YoukuLogin();
				} else {
					initYoukuSdk();
				}
			}
		});
	}

	/**
	 * 支付
	 */
	@Override
	public void pay(Context ct, final PayInfo info, ResultListener lt){
		 
		 this.context= ct;
		 this.payInfo =info;
		 payListener = lt;
		  
		   ((Activity)context).runOnUiThread(new Runnable() {
              @Override
              public void run() {
            	  YoukuSdkPay();
              }
          });
	  
	 }
	
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		logoutListener = listener;
		// The quit result arrives in callBack, which uses the listener stored just above.
		YKPlatform.quit(context, callBack);
		}
	
	@Override
	public void onResume(Context context){
		  
		}
	
	
	@Override
	public void onPause(Context  context){
		  
	}
	
	@Override
	public void onDestroy(Context context) {
		  
	}
	
	
	/**
	 * 退出时回调
	 */
	YKCallBack callBack = new YKCallBack() {

	    @Override
	    public void onSuccess(Bean bean) {
			logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
	     }

		@Override
		public void onFailed(String failReason) {
		}
		
	};

	
	/**
	 * 初始化回调
	 */
	YKCallBack callback_init = new YKCallBack() {
	    @Override
	    public void onSuccess(Bean bean) {
	 
	              Utils.showLog(Utils.DEBUG, TAG, "初始化成功");
	              // Marks the SDK as ready so later logins skip init, then continues straight into
	              // the login.
	              initSdk = true;
	      YoukuLogin();
	              
		}
	    @Override
		public void onFailed(String msg) {
              Utils.showLog(Utils.DEBUG, TAG, "初始化失败:"+msg);
              // The login listener is null only if init was started without a login call.
              if (loginListener != null){
                  loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
              }
		}
	       
	};
	
	
	/**
	 * 登录回调
	 */
	YKCallBack callback_login = new YKCallBack() {

	    @Override
	    public void onSuccess(Bean bean) {
	    	
				// Assumes the success bean from auto-login is a YKGameUser; any other type throws
				// ClassCastException.
				YKGameUser ykGameUser = (YKGameUser) bean;
                String session = ykGameUser.getSession();
                // Only the session is known here, so the server request gets an empty uin.
                onGotUserInfoByToken(session, "");
				Utils.showLog(Utils.DEBUG, TAG, "session:"+session	);

				//启动悬浮窗，切换账号时回调callback_float
                YKPlatform.startYKFloat(context,callback_float);
	    }

	    @Override
	    public void onFailed(String msg) {
				    		
              // Any login failure is reported as a user cancel with LOGIN_CANCEL_CODE.
              Utils.showLog(Utils.DEBUG, TAG, "用户back键返回，取消登录");
              if (loginListener != null){
         	    loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
              }
	    }
	};
	
	/**
	 * 注销回调(切换用户)
	 */
	 YKCallBackWithContext callback_float = new YKCallBackWithContext() {

	        @Override
	        public void callback(Context context) {
				
	        	// Logs out of the channel before telling the host, so the host can start a new
	        	// login.
	        	YKPlatform.logout(context);
				if (cbListener != null){
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
				 
	        }
	    };
	
	   /**
	    *  设置回调监听器
	    */
	    @Override 
	    public void setCallBackListener(SDKCallBackListener listener){
	        	 // Only the account-switch callback uses this listener.
	        	 this.cbListener =listener;
	    }  

  	   /**
  	    *  优酷SDK初始化
  	    */
	private void initYoukuSdk() 
	{
		 new YKInit(context).init(callback_init);
	}
	
  	   /**
  	    *  优酷SDK登录
  	    */
	public synchronized void YoukuLogin()
	{	
			// Synchronized so that two login runs on this instance cannot overlap.
			YKPlatform.autoLogin(callback_login,context);
	}

   /**
    * 登录服务器接口
    * @param sid
    * @param uin
    */
   private void onGotUserInfoByToken(String sid,String uin) {
	   
	   Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
	   // A new task is created for each login, and the server call uses the channel session as the
	   // token.
	   userInfoTask = GotUserInfoTask.newInstance();
       userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
		
          @Override
          public void onGotUserInfo(SdkUserInfo userInfo) {
	              // An invalid or null user info and a request failure are both reported as
	              // LOGIN_FAIL_CODE with the same resource text.
	              if (userInfo != null && userInfo.isValid()) {
	                  Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId()
						  + ",GoUserID:" + userInfo.getGoUserId());
		              // 保存最后一次登录时间
		              SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());

	                  Bundle bundle=new Bundle();
	                  bundle.putString("Account", userInfo.getGoUserAccount());
	                  bundle.putString("UserId", userInfo.getGoUserId());
	                  
					  if (loginListener != null){
						  loginListener.onSuccess(bundle);
					  }
	                  
				  } else {

			          if (loginListener != null){
		    		  	loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					  }

		    	  }
          }

          @Override
          public void onGotFail(int code, String msg) {
		 
				if (loginListener != null){
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
		 
          }
       });
  }
   
   /**
    *  优酷SDK 正式支付
    */
   private synchronized void YoukuSdkPay() {
		 // A new order task is created for each payment.
		 payTask = GotPayOrderTask.newInstance();
		 payTask.doRequest(context,configInfo,payInfo,new PayInfoListener() {
		 
		 @Override
		 public void onGotOrderNumber(final String order_number) {
				if (order_number!=null) {
						// One Bundle serves both the order report and the later success report.
						final Bundle dataInfo = new Bundle();
				        dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
				        dataInfo.putString("UserOrder", order_number);
					 
				        if (payListener != null){
				        	payListener.onSuccess(dataInfo);
				        }

				        // Converts the amount to hundredths as a string, e.g. 6.0 becomes 600 and
				        // is sent as "600".
				        int money = Math.round(payInfo.getAmount().floatValue() * 100);
						String Price = String.valueOf(money);
						String productName = payInfo.getProductName();
						String TransNo = order_number;
						String goodId = payInfo.getProductId();


	                   YKPayBean ykPayBean = new YKPayBean();
	                   ykPayBean.setAmount(Price);
	                   ykPayBean.setAppOrderId(TransNo);
	                   // Points the channel at the game server's endpoint for payment notices.
	                   ykPayBean.setNotifyUri("http://i.sdkhost.example/youku_buy_interface.php");
	                   ykPayBean.setProductId(goodId);
	                   ykPayBean.setProductName(productName);
	     
		               YKCallBack ykCallBack = new YKCallBack() {
							@Override
							public void onSuccess(Bean bean) {
			 
								//支付完成后
								dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
								// Only Key is overwritten, so the success report still carries
								// UserOrder.
								if (payListener != null){
									payListener.onSuccess(dataInfo);
									  Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:"+String.valueOf(dataInfo));
								}
							}
							@Override
							public void onFailed(String failReason) {
								  Utils.showLog(Utils.DEBUG, TAG, "支付失败:"+failReason);
								  if (payListener != null){
									  payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
								  }
							}
					 	};
		 
							// The context must be an Activity, as doPay takes one.
							YKPlatform.doPay((Activity)context,ykPayBean,ykCallBack);
				} else if (payListener != null){
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			 }
			 
			 @Override
			 public void onGotFail(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+code+",msg="+msg);
					if (payListener != null){
						payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
					}
			}
		 });
}

}
