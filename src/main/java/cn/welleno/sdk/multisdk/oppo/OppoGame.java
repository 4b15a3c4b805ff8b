/*
 * Connects the shared multi-SDK login, payment, logout, role-report and lifecycle interfaces to
 * the game center SDK, which the constructor sets up with the key and secret from ConfigInfo.
 * Login chains doLogin, then doGetUserInfo, then reads the OAuth fields from the access token and
 * trades them with GotUserInfoTask for a platform user before calling the login listener. Payment
 * first gets an order number from GotPayOrderTask and reports it, then starts doKebiPay with that
 * order and reports its result as well. Login and pay overwrite the shared activity, listener,
 * payInfo and order fields, and the SDK callbacks read whichever values are stored when they fire.
 */
package cn.welleno.sdk.multisdk.oppo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.oauth.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoGame implements MultiSDKDataInterface,MultiSDKInterface,MultiSDKLifeMangeInterface{
    public final static String TAG="GoGameSDK";
	private Context mContext;
	private ConfigInfo configInfo;
    private Activity mCurrentActivity;
    private PayInfo payInfo;
    private ResultListener payListener;
    /**
     * Time of the last logout press in milliseconds. It starts at 0, so the first press is always
     * outside the 2000 ms window and only shows the prompt.
     */
    private long mExitTime;
    private ResultListener loginListener;
    private SDKCallBackListener cbListener;
    private GotPayOrderTask payTask;
    private GotUserInfoTask userInfoTask;
    private boolean initSdk=false;
    /**
     * Raw access-token JSON from the SDK, replaced on each successful user-info fetch;
     * onGotUserInfoByToken parses oauth_token and oauth_token_secret out of it.
     */
    private String accessToken = "";
    /**
     * Order number of the payment in progress. It is set before doKebiPay starts so that
     * kebiPayment can return it in its success bundle.
     */
    private String order_num="";
    
    public OppoGame(Context gmContext,ConfigInfo value){
		this.mContext = gmContext;
		this.configInfo=value;
		// The SDK is set up here, once per instance, before login or pay call
		// GameCenterSDK.getInstance().
		this.initSDK();
	}
    public static OppoGame newInstance(Context context,ConfigInfo configBean){
    	return new OppoGame(context, configBean);
    }
    //=============================初始化SDK===================================
	private void initSDK(){    
	    // Both overrides are empty, so forced re-login and cancelled forced-upgrade notices from
	    // the SDK do nothing in this class.
	    GameCenterSettings settings = new GameCenterSettings(configInfo.getAppkey(), configInfo.getAppSecret()) {
	        @Override
	        public void onForceReLogin() {                
	        }                                                                         
	        @Override                                                                 
	        public void onForceUpgradeCancel() {                                      
	        }
	    };                                                                            
	    // These static flags are assigned before the init call that receives the settings.
	    GameCenterSettings.isDebugModel = false;
	    GameCenterSettings.isOritationPort = false;
	    GameCenterSettings.proInnerSwitcher = false;
	    GameCenterSDK.init(settings, mContext);
		
	}

    /**
     * First login step. On success it goes straight on to fetch the user info with the activity
     * stored by login; on failure it ends the login with LOGIN_FAIL_CODE.
     */
    ApiCallback loginCallback = new ApiCallback() {
        @Override
        public void onSuccess(String content, int code) {
           GameCenterSDK.getInstance().doGetUserInfo(getUserInfoCallback,mCurrentActivity);
        }

         @Override
         public void onFailure(String content, int code) {
        	 if(loginListener!=null){
        		 loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
        	 }
         }
    };

    /**
     * Second login step. It builds a UserInfo from the returned content and reads the access
     * token; an empty token ends the login with a failure instead of going on to the server
     * exchange.
     */
    ApiCallback getUserInfoCallback = new ApiCallback() {

        @Override
        public void onSuccess(String content, int code) {
             UserInfo userInfo = new UserInfo(content);
             accessToken = GameCenterSDK.getInstance().doGetAccessToken();
             Utils.showLog(Utils.DEBUG, TAG, userInfo.toString());
             if(userInfo!=null&&!Utils.isEmpty(accessToken)){
            	onGotUserInfoByToken(userInfo,accessToken);
             }else{
            	 if(loginListener!=null){
            		 loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "获取用户数据错误!");
            	 }
             }
        }

        @Override
        public void onFailure(String content, int code) {
        	 if(loginListener!=null){
        		 loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "获取用户数据失败!");
        	 }
            Utils.showLog(Utils.ERROE, TAG, "content="+content+",code="+code);
        }
        
    };
    
    ApiCallback showSpriteCallback = new ApiCallback() {
        @Override
        public void onSuccess(String content, int code) {
        }

        @Override
        public void onFailure(String content, int code) {
            
        }
    };
    
    /**
     * Role submission only logs its outcome; nothing is reported back to the game.
     */
    ApiCallback submitUserInfoCallback = new ApiCallback() {
        
        @Override
        public void onSuccess(String content, int code) {
        	Utils.showPriLog(Utils.DEBUG, TAG, "提交角色数据成功:"+content+"#"+code);
        }
        
        @Override
        public void onFailure(String content, int code) {
        	Utils.showPriLog(Utils.DEBUG, TAG, "提交角色数据失败:"+content);
        }
    };
    /**
     * Final payment step. Success reports PAY_SUCCESS_CODE with the order kept in order_num, so
     * the pay listener gets a second onSuccess after the earlier PAY_GOT_ORDER_CODE one.
     */
    private ApiCallback kebiPayment = new ApiCallback() {

        @Override
        public void onSuccess(String content, int code) {           
        	Utils.showLog(Utils.DEBUG, TAG, "消耗可币成功:"+content+"#"+code);
			Bundle dataInfo = new Bundle();
			dataInfo.putString("UserOrder", order_num);
			dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
			if (payListener != null) {
				payListener.onSuccess(dataInfo);
			}
        }
        
        @Override
        public void onFailure(String content, int code) {
        	Utils.showLog(Utils.DEBUG, TAG, "消耗可币失败:"+content);
			if (payListener != null) {
				payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
        }
    };

	/**
	 * Stores the activity and listener for the callbacks, makes the activity the SDK's current
	 * context, and starts doLogin on the UI thread. The context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	@Override
	public void login(Context context, ResultListener listener) {
		this.mCurrentActivity = (Activity)context;
		this.loginListener=listener;
        GameCenterSDK.setmCurrentContext(this.mCurrentActivity);
        mCurrentActivity.runOnUiThread(new Runnable() {
            public void run() {
            	GameCenterSDK.getInstance().doLogin(loginCallback,mCurrentActivity);        	
            }
        });
		
	}
	//============================支付=======================================
	@Override
	public void pay(Context context, PayInfo payInfoBean, ResultListener paylistener) {
		// Same cast and stored state as login. The order request runs through oppoSdkPay on the UI
		// thread, and the payInfo kept here is read later when the SDK order is built.
		this.mCurrentActivity = (Activity) context;
		GameCenterSDK.setmCurrentContext(this.mCurrentActivity);
		this.payListener=paylistener;
		this.payInfo=payInfoBean;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				oppoSdkPay();
			}
		});
		
	}
	
	//=====================================退出接口==================================================	
	@Override
	public void logout(Context context,cn.welleno.api.UserInfo userInfo,
			SDKCallBackListener cbListener) {
        // A logout needs two presses within 2000 ms. A press at 10000 ms shows the prompt and
        // records 10000; a press at 11500 gives 1500, which is not over 2000, so it fires
        // GAME_LOGOUT_CODE on the cbListener parameter; a press at 12500 would prompt again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();         
            mExitTime = System.currentTimeMillis();        
        } else { 
        	cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
        } 
	}

	//====================================提交角色信息==========================================
    @Override
    public void submitRoleData(Context context,cn.welleno.api.UserInfo userInfo) {
    	
		// A context that is not an Activity is ignored without notice. The role fields are joined
		// as query pairs: user 1001, zone 3, nickname Kai and grade 10 give
		// gameId=1001&service=3&role=Kai&grade=10.
		if (context instanceof Activity) {
			Activity ac = (Activity) context;
			String extendInfo = "gameId="+userInfo.getUserId()+"&service="+userInfo.getZoneId()+"&role="+userInfo.getNickName()+"&grade="+userInfo.getGame_grade();
			GameCenterSDK.getInstance().doSubmitExtendInfo(submitUserInfoCallback, extendInfo, ac);
		}
	}

    //===============================Activity's LifeMange====================
	@Override
	public void onResume(Context context) {
		// The context must be an Activity. The floating sprite is shown here and dismissed in
		// onPause.
		GameCenterSDK.getInstance().doShowSprite((Activity)context);
	}
	@Override
	public void onPause(Context context) {
		GameCenterSDK.getInstance().doDismissSprite((Activity)context);
	}
	@Override
	public void onDestroy(Context context) {}

    //===================================成功获取用户信息处理数据======================================================
	private void onGotUserInfoByToken(UserInfo userInfo, String accessToken) {
    	// Third login step. It parses the access-token JSON, sends the two OAuth values with
    	// ConfigInfo to GotUserInfoTask, and turns the SdkUserInfo it gets back into the Account
    	// and UserId bundle. getString throws when a key is missing, so a token that lacks either
    	// field ends the login in the catch block.
    	userInfoTask = GotUserInfoTask.newInstance();
    	String oauth_token = null;
		String oauth_token_secret = null;
		Utils.showLog(Utils.DEBUG, TAG, "accessToken received");
    	try {
			JSONObject myJsonObject = new JSONObject(accessToken);
			oauth_token = myJsonObject.getString("oauth_token");
			oauth_token_secret = myJsonObject.getString("oauth_token_secret");
		} catch (JSONException e) {
			e.printStackTrace();
			if(loginListener!=null){
				loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "获取用户数据错误!");
			}
			// Returning here keeps the request from running with unparsed tokens after the failure
			// has already been reported.
			return;
		}
    	Utils.showLog(Utils.DEBUG, TAG, "oauth_token parsed:"+(oauth_token!=null)+",oauth_token_secret parsed:"+(oauth_token_secret!=null));
    	
		// The login time is saved through SPUtil under INSTALLATION/LogTime before the listener
		// runs. The bundle carries the platform account and id from getGoUserAccount and
		// getGoUserId, not the SDK's own user id.
		userInfoTask.doRequest(mCurrentActivity,configInfo,oauth_token,oauth_token_secret, new UserInfoListener(){
            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
            	if(userInfo!=null){
            		 Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,OppoUserID:"+userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
                     SPUtil.saveSysMap(mCurrentActivity, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                     Bundle bundle = new Bundle();
                     bundle.putString("Account", userInfo.getGoUserAccount());
                     bundle.putString("UserId", userInfo.getGoUserId());
                     if(loginListener!=null){
                    	 loginListener.onSuccess(bundle);
                     }
            	}else{
            		 // A null result and onGotFail both end the login with the same localized
            		 // get_user_fail message.
            		 if(loginListener!=null){
                    	 loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(mCurrentActivity, "get_user_fail"));
                     }
            	}
            }
            
            @Override
            public void onGotFail(int code, String msg) {
            	 if(loginListener!=null){
                	 loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(mCurrentActivity, "get_user_fail"));
                 }
            }
		});
	}
   //=======================================开始支付操作======================================
    private synchronized void oppoSdkPay() {
        // A new GotPayOrderTask is made for each call. The synchronized method guards only the
        // task creation and the start of its request.
        payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(mCurrentActivity,configInfo,payInfo,new PayInfoListener() {

			@Override
			public void onGotOrderNumber(String order_number) {
				// The order number is reported with PAY_GOT_ORDER_CODE before the SDK payment
				// starts, and it is saved to order_num for the kebiPayment callback.
				if(order_number!=null){
                    Bundle dataInfo = new Bundle();
            		dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
            		dataInfo.putString("UserOrder", order_number);
                    if(payListener!=null){
                    	payListener.onSuccess(dataInfo);
                    }
                    order_num=order_number;
                    // amount is converted from yuan to fen, rounded to avoid floating point truncation
                    com.nearme.gamecenter.open.api.PayInfo pi = new com.nearme.gamecenter.open.api.PayInfo(order_num,"", (int) Math.round(payInfo.getAmount()*100.0));
    				pi.setProductDesc(payInfo.getProductMsg());
    				pi.setProductName(payInfo.getProductName());
    				pi.setCallbackUrl(OppoContants.PAY_URL);
    				GameCenterSDK.getInstance().doKebiPay(kebiPayment, pi, mCurrentActivity);
				}else{
					Utils.showMsg(mCurrentActivity, "创建订单失败，请稍后重试");
					if(payListener!=null){
						payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                    }
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				// When the order request fails, the server message is shown to the user and
				// reported with the same PAY_FAIL_CODE text as an unfinished payment.
				Utils.showMsg(mCurrentActivity, "支付失败!msg="+msg);
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+code+",msg="+msg);
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}

			}

		});
	}
}
