/*
 * Adapts the 2324 platform SDK to the common multi-SDK login, pay, logout and lifecycle
 * interfaces. Building an instance initialises the platform manager at once. Login gets a token
 * and sid from the platform, then loginToGoServer exchanges them for a Go account and reports it
 * through the listener that login stored. Paying first gets an order number from the Go side and
 * reports it. It then opens the platform recharge screen for that amount and order and reports
 * again when the screen returns. Each login and pay call overwrites the context field, and later
 * platform calls cast it to an Activity.
 */
package cn.welleno.sdk.multisdk.go2324;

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

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;

/**
 *  2324SDK具体游戏逻辑
 */
public class Go2324Game implements MultiSDKInterface, MultiSDKLifeMangeInterface {

	public static final String TAG = "GameSDK_2324";//打印TAG


	
	private Context context;//上下文对象
	private ConfigInfo configInfo;//配置信息
	private UserInfo userInfo;//用户信息

	/**
	 * Set in init2324SDK; each later platform call checks it for null and does nothing when it is
	 * missing, in which case no listener is called.
	 */
	private Game2324Manager gameManager;
	
	/**
	 * Login listener kept by login and read by the callbacks in loginToGoServer, so
	 * loginToGoServer must run after login has set it.
	 */
	private ResultListener listener;
	//获取支付订单任务类
	private GotPayOrderTask payTask;
	//获取用户信息任务类
	private GotUserInfoTask userInfoTask;

	/**
	 * 构造函数，构造Go2324SDK游戏实例对象
	 * @param context
	 * @param configInfo
	 */
	public Go2324Game(Context context,ConfigInfo configInfo) {
		this.context = context;
		this.configInfo = configInfo;
		this.init2324SDK();
	}


	/**
	 * 初始化2324SDK
	 */
	public void init2324SDK(){
		Utils.Log(TAG,"init 2324 SDK");
		gameManager = Game2324Manager.getInstance();
		// The application context is passed rather than the activity; gameId and cpId go through
		// Integer.parseInt, which throws NumberFormatException if either config value is not a
		// decimal integer.
		gameManager.Init(context.getApplicationContext(),
				Integer.parseInt(configInfo.getGameId()),
				Integer.parseInt(configInfo.getCpId()),
				Utils.getVersionName(context),
				new InitCallBack() {
					@Override
					public void callback(int initCode) {
						// Only code 1 counts as success, and it is only logged; any other code is
						// ignored here with no report to the caller.
						if(initCode == 1) {
					       //初始化成功
							int channelID = gameManager.getChannelid();
							Utils.debug(TAG,"Init 2324 SDK Success!channelID="+channelID);
						}
					}
				});

	}


	/**
	 * 登录2324平台
	 */
	@Override
	public void login(Context context,ResultListener listener) {
		this.context = context;
		this.listener = listener;

		Utils.Log(TAG,"login 2324 SDK");
		if(gameManager != null) {
			// The context must be an Activity or this cast throws ClassCastException.
			gameManager.Login((Activity) context, new LoginCallBack() {
				@Override
				public void callback(int code, String token, String sid) {
					if (code == 1) {
						//登录成功
						Utils.debug(TAG,"Login to 2324 Success!");
						Utils.debug(TAG,"token="+token+",sid="+sid);
						// The token is passed as the second argument, which loginToGoServer calls
						// uid.
						loginToGoServer(sid,token);
					} else {
						//登录失败
						Utils.showMsg(context,"登录失败！请退出游戏重试!");
						listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					}

				}
			});
		}
	}

	/**
	 * 请求支付到2324平台
	 */
	@Override
	public void pay(Context context, final PayInfo payInfo, final ResultListener listener) {
		this.context = context;

		Utils.Log(TAG,"pay 2324 SDK");
		// The order task is created on the first pay and reused by every later one.
		if(payTask == null)
			payTask = GotPayOrderTask.newInstance();

		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener(){
			@Override
			public void onGotOrderNumber(String order_number) {
				if(order_number != null){
					final Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					// This is the first of two onSuccess calls for one purchase, and Key
					// PAY_GOT_ORDER_CODE only says the order exists. payToSDK later puts
					// PAY_FINISH_CODE into this same Bundle and calls onSuccess again, so
					// listeners must branch on Key.
					listener.onSuccess(dataInfo);//只是支付的成功回调而非真正支付结果
					Utils.showMsg(context, "成功创建订单！订单编号为 " + order_number);
					payToSDK(payInfo, order_number, dataInfo, listener);
				}else{
					Utils.showMsg(context, "创建订单失败，请稍后重试");
					listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context,"支付失败！code= "+code+",msg="+msg);
				listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		});
	}

	/**
	 * 请求注销退出登录
	 */
	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		Utils.Log(TAG, "2324 logout");
		ShowLogoutDialog dialog = new ShowLogoutDialog(context, new SDKCallBackListener() {			
			@Override
			public void onCallBack(int code, String msg) {
				// The caller's listener is called only when the manager exists, after the platform
				// user data is cleared.
				if(gameManager != null){
					Utils.Log(TAG, "2324 SDK logout success!");
					gameManager.ClearUserInfo();
					listener.onCallBack(code, msg);
				}
			}
		});
		dialog.show();	
	}

	/**
	 * 登录2324平台返回用户信息后，根据用户信息登录GO游戏服务器
	 * @param sid
	 */
	public void loginToGoServer(String sid,String uid){
		if(userInfoTask == null)
			userInfoTask = GotUserInfoTask.newInstance();
		
		userInfoTask.doRequest(context, configInfo, sid, uid,new UserInfoListener() {				
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if(userInfo!=null && userInfo.isValid()){					
					Utils.showPriLog(Utils.DEBUG,TAG, "登录成功！返回,2324 UserID:"+userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
					// Stores the login time in shared preferences under INSTALLATION/LogTime
					// before reporting success with the Go account and Go user id.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
				}else{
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
	 * 使用2324平台提供的充值接口向2324平台支付
	 * @param payInfo
	 * @param order_number
	 * @param dataInfo
	 * @param listener
	 */
	public void payToSDK(PayInfo payInfo,String order_number,final Bundle dataInfo,final ResultListener listener){

		if(gameManager != null){
			// The PayInfo amount is narrowed to float for the platform. The order id in the
			// callback is only checked for being non-empty; it is not passed on.
			gameManager.Recharge((Activity) context, payInfo.getAmount().floatValue(),
					new RechargeCallBack(){
						@Override
						public void callback(String orderId) {
							if(orderId!=null && orderId.length()>0) {
								dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
								listener.onSuccess(dataInfo);
							}else{
								listener.onFailture(Contants.PAY_FAIL_CODE,"支付异常");
							}
						}
			}, order_number);
		}
	}


	/**
	 * Resume and pause show and hide the platform float bar, and destroy releases the manager;
	 * each step is skipped if the manager was never assigned.
	 */
	@Override
	public void onResume(Context context) {
		//显示2324悬浮球
		if(gameManager != null)
		      gameManager.showFloatbar();
	}

	@Override
	public void onPause(Context context) {
		//隐藏2324悬浮球
		if(gameManager != null)
			gameManager.hideFloatbar();
	}

	@Override
	public void onDestroy(Context context) {
		//销毁2324悬浮球
		if(gameManager != null)
			gameManager.destroy();
	}


}
