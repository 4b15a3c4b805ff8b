/*
 * Wires the SDK together: the constructor loads sdk.properties once, and initSdk turns it into a
 * ConfigInfo and picks a channel adapter by its usesdk number. The same instance then serves
 * logout, activation and role-data reporting, which all read the stored configInfo. Activation and
 * reporting dereference configInfo directly, so initSdk must first have run with a non-empty
 * channel id. Requests go through GoSDKTask or UserLogoutTask with listener callbacks, and the
 * logout retry counter and login flag are instance state shared across those callbacks.
 */
package cn.welleno.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.UserLogoutListener;
import cn.welleno.sdk.common.task.UserLogoutTask;
import cn.welleno.sdk.gosdk.GoGame;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.GoSDKListener;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.Amigo.AmigoGame;
import cn.welleno.sdk.multisdk._360.Game_360;
import cn.welleno.sdk.multisdk.baidu.BaiDuGame;
import cn.welleno.sdk.multisdk.coolcloud.CoolcloudGame;
import cn.welleno.sdk.multisdk.dcn.DcnGame;
import cn.welleno.sdk.multisdk.go2324.Go2324Game;
import cn.welleno.sdk.multisdk.huawei.HuaweiGame;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.mi.MIGame;
import cn.welleno.sdk.multisdk.nz.NZGame;
import cn.welleno.sdk.multisdk.oppo.OppoGame;
import cn.welleno.sdk.multisdk.pptv.PPTVGame;
import cn.welleno.sdk.multisdk.uc.UCGame;
import cn.welleno.sdk.multisdk.vivo.VivoGame;
import cn.welleno.sdk.multisdk.wdj.WDJGame;
import cn.welleno.sdk.multisdk.youku.YoukuGame;
import cn.welleno.sdk.multisdk.bf.BFGame;
import cn.welleno.sdk.multisdk.nd.NdGame;
import cn.welleno.sdk.multisdk.meizu.FGwanGame;

import java.util.Properties;

/**
 * sdk通用工具类
 * 
 */

public class SdkUtil {
	
	/************************** Println log Tag ***************************/
	public static final String TAG = "GoGameSDK";

	/************************** Initialization value ***********************/
	private static final String proFile = "sdk.properties";//配置文件名字
	private Context context;
	/**
	 * ConfigInfo.initConfigBean accepts null here and then uses only the appId and appkey
	 * arguments.
	 */
	private Properties pro;
	private SdkBaseInfo goSdkInfo;
	private UserInfoBean userInfoBean;
	
	private ConfigInfo configInfo;
	private GoSDKTask goSdkTask;
	private UserLogoutTask userLogoutTask;
    /**
     * Counts logout retries after error -101, and is reset to 0 on success and on final failure.
     */
    private int tryTimes = 0;
    /**
     * Cleared at the start of every gameLogout call that passes the null checks, even when the
     * network is down.
     */
    private boolean isLogin;   //是否登录
	
	public SdkUtil(Context context) {
		this.context = context;
		pro = Utils.getProperties(context,proFile);
	}

	public MultiSDKInterface initSdk(Context context, String appId,
			String appkey) {
		MultiSDKInterface sdkapi = null;
		// Stores the configuration for the later calls. The method returns null when the channel
		// id is empty or when usesdk is outside 1 to 21.
		configInfo = ConfigInfo.initConfigBean(context, pro, appId, appkey);
		if(configInfo!=null){
			// Each usesdk value builds one adapter. Cases 4 and 15 build the same class, and cases
			// 6 and 8 use a factory method instead of a constructor.
			switch (configInfo.getUsesdk()) {
			case 1:
				sdkapi = new GoGame(configInfo);
				break;
			case 2:
				sdkapi = new BaiDuGame(context, configInfo);
				break;
			case 3:
				sdkapi = new Game_360(context, configInfo);
				break;
			case 4:
				sdkapi = new UCGame(context, configInfo);
				break;
			case 5:
				sdkapi = new OppoGame(context, configInfo);
				break;
			case 6:
				sdkapi = DcnGame.newInstance(context, configInfo);
				break;
			case 7:
				sdkapi = new NZGame(context, configInfo);
				break;
			case 8:
				sdkapi = WDJGame.newInstance(context, configInfo);
				break;
			case 9:
				sdkapi = new MeizuGame(context, configInfo);
				break;
			case 10:
				sdkapi = new HuaweiGame(context, configInfo);
				break;
			case 11:
				sdkapi = new CoolcloudGame(context, configInfo);
				break;
			case 12:
				sdkapi = new MIGame(context, configInfo);
				break;
			case 13:
				sdkapi = new PPTVGame(context, configInfo);
				break;
			case 14:
				sdkapi = new Go2324Game(context, configInfo);
				break;
			case 15:
				sdkapi = new UCGame(context, configInfo);
				break;
			case 16:
                sdkapi = new AmigoGame(context, configInfo);
                break;
            case 17://优酷
                sdkapi = new YoukuGame(context, configInfo);
                break;
            case 18://vivo
                sdkapi = new VivoGame(context, configInfo);
                break;
			case 19:
				sdkapi = new BFGame(context, configInfo);
				break;
			case 20:
				sdkapi = new NdGame(context, configInfo);
				break;
			case 21:
				sdkapi = new FGwanGame(context, configInfo);
				break;

			default:
				break;
			}
			
		}
		
		return sdkapi;
	}
	
	/**
	 * 游戏退出登录
	 * @param context
	 * @param userInfo UserInfo
	 * @param listener ResultListener
	 * 
	 */
	public synchronized void gameLogout(final Context context,final UserInfo userInfo, final ResultListener listener) {
		// A null userInfo or a null user id fails at once with GAME_LOGOUT_ERROR_CODE. A null
		// listener is tolerated everywhere in this method.
		if(userInfo==null){
			Utils.showLog(Utils.ERROE,TAG,"\u8c03\u7528\u9000\u51fa\u767b\u5f55\u5f02\u5e38\uff01\n userInfo is null!");
			if(listener!=null){
				listener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, "\u7528\u6237\u9000\u51fa\u5f02\u5e38");
			}
			return;
		}
		if(userInfo.getUserId()==null){
			Utils.showLog(Utils.ERROE,TAG,"\u8c03\u7528\u9000\u51fa\u767b\u5f55\u5f02\u5e38\uff01\n user id is null!");
			if(listener!=null){
				listener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, "\u7528\u6237\u9000\u51fa\u5f02\u5e38");
			}
			return;
		}
		isLogin = false;
		// When offline, a dialog is shown whose retry re-enters gameLogout from the start, so the
		// checks and the isLogin reset run again.
		if (!NetworkUtil.isNetworkConnected(context)) {
			final ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,
					new CallBackListener() {
						@Override
						public void tryAgain() {
							gameLogout(context,userInfo, listener);
						}
					});
			dialog.show();
			return;
		}else{
			Utils.showLog(Utils.DEBUG,TAG,"GoGame logouting...");
			// A new task is created for each attempt, and the field is cleared once a final result
			// arrives.
			userLogoutTask = UserLogoutTask.newInstance();
			userLogoutTask.doRequest(context, configInfo, userInfo, new UserLogoutListener() {
				
				@Override
				public void onFinish(int code, String msg) {
					// Every onFinish, whatever its code, is reported to the listener as success
					// with null data.
					isLogin = false;
					Utils.showLog(Utils.DEBUG,TAG,"GoGame logout success!");
					if (listener != null) {
						listener.onSuccess(null);
					}
					tryTimes = 0;
					userLogoutTask = null;
				}

				@Override
				public void onFail(int netErrorCode, String netErrorMsg) {
					
					//错误码为-101时重试
					if((netErrorCode == -101) &&(tryTimes<=2) ){
						gameLogout(context,userInfo, listener);
						tryTimes++;
					}else{
						tryTimes = 0;
						userLogoutTask = null;
						if (listener != null) {
							listener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, "\u7528\u6237\u9000\u51fa\u5f02\u5e38");
						}
					}
					
				}
			});
		}

	}
	/**
	 * 判断游戏是否被激活
	 * @param context
	 * 
	 */
	public void isGameActivation(Context context) {

		// Activation is recorded by a "code" entry in the "INSTALLATION" preferences; its
		// presence, not its value, means the game is done.
		SharedPreferences sp = SPUtil.getSysShare(context,"INSTALLATION");
		String code = sp.getString("code", null);
		if (code == null) {
			Utils.showLog(Utils.DEBUG,TAG,"Game is not activated,Activate it now");
			gameActivation(context);
		} else {
			Utils.showLog(Utils.DEBUG,TAG,"Game has been activated");
		}

	}
	/**
	 * 激活游戏
	 * @param context
	 * 
	 */
	public void gameActivation(final Context context) {

		if(goSdkTask==null){
			goSdkTask = GoSDKTask.newInstance();
		}
		// The platform id is the usesdk number as text, e.g. "1" for case 1, and the signing key
		// is goAppKey.
		goSdkInfo = new SdkBaseInfo(configInfo.getGoAppid(),configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));//拼接SDKbaseinfo实体类数据
		goSdkInfo.MD5("Login", configInfo.getGoAppKey());
		String url = SdkBaseInfo.GO_URL + SdkBaseInfo.GoGameActivation;
		String jsonData = goSdkInfo.toJson().toString();
    	
		
		goSdkTask.doRequest(context, url, jsonData, new GoSDKListener() {
				@Override
				public void onGameActivation(int code, String msg) {
					// Only code 1 writes the marker. After code 2, any other code or a network
					// failure, the next isGameActivation call activates again; code 2 also shows a
					// message to the user.
					if (code == 1) {
						SPUtil.saveSysMap(context, "INSTALLATION", "code",
								String.valueOf(code));
						Utils.showLog(Utils.DEBUG,TAG,"\u6210\u529f\u6fc0\u6d3b\u6e38\u620f");
					} 
					 else if(code ==2){
						 Utils.showMsg(context,"APP\u6fc0\u6d3b\u5931\u8d25\uff01\u60a8\u7684APP\u672a\u6388\u6743\uff01\u8bf7\u68c0\u67e5APPID\u4e0eAPPKEY\uff01");
					 }
				}

                @Override
                public void onGotFail(int netErrorCode, String netErrorMsg) {
                }

            });
		
		
	}
	
	/**
	 * 上报用户角色数据
	 * @param context
	 * @param userInfo UserInfo
	 * 
	 */
	public void submitData(final Context context, UserInfo userInfo) {
		Utils.showLog(Utils.DEBUG,TAG,"GoGame submitData");
		// When offline or when userInfo is null, the method only logs and returns, since it has no
		// callback to report to.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Utils.showLog(Utils.ERROE,TAG,"submitData fail\uff01network not connect!");
			return;
		}
		if(userInfo==null){
			Utils.showLog(Utils.ERROE,TAG,"submitData fail\uff01userInfo is null!");
			return;
		}
		if(goSdkTask==null){
			goSdkTask = GoSDKTask.newInstance();
		}
		userInfoBean = new UserInfoBean(configInfo.getGoAppid(),configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));//拼接SDKbaseinfo实体类数据
		userInfoBean.setUserId(userInfo.getUserId());
		// A missing nickname is sent as "Default", and the grade and zone id go through
		// String.valueOf, so they are sent as text.
		userInfoBean.setNickName(userInfo.getNickName() == null ? "Default" : userInfo.getNickName());
		userInfoBean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());
		
		// Signed with goAppKey before any device field is set.
		userInfoBean.MD5("SUBMITDATA", configInfo.getGoAppKey());
	
		//获取手机相关信息
		TelephonyManager tm = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
		// These TelephonyManager reads need the READ_PHONE_STATE permission.
		String imei = tm.getDeviceId();//The device ID, can be IMEI, MEID or ESN 

		String imsi = tm.getSubscriberId();//IMSI
		
		String iccid = tm.getSimSerialNumber();//The ICCID
		
		WifiManager wifi = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));  
        WifiInfo info = wifi.getConnectionInfo();
        String macAddr= info.getMacAddress();//MAC

        String brand = android.os.Build.BRAND;//品牌
        
        String model = android.os.Build.MODEL;//机型
        
        // The cast means context must be an Activity here, although the other reads accept any
        // Context.
        WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		//屏幕分辨率
        String screen = String.valueOf(screenWidth) + ":" + String.valueOf(screenHeight);
        
        String os = android.os.Build.VERSION.RELEASE;//手机的OS
        	
       
        
        userInfoBean.setImei(imei);
        userInfoBean.setImsi(imsi);
        userInfoBean.setIccid(iccid);
        userInfoBean.setMacAddr(macAddr);
        userInfoBean.setBrand(brand);
        userInfoBean.setModel(model);
        userInfoBean.setScreen(screen);
        userInfoBean.setOs(os);
        
        
		String url = SdkBaseInfo.GO_URL + SdkBaseInfo.SaveGameInfo;
		String jsonData = userInfoBean.toJsonStr();
    	
		
		goSdkTask.doRequest(context, url, jsonData, new GoSDKListener() {
				@Override
				public void onGameActivation(int code, String msg) {
					// Both callbacks cancel the shared task and only log; the result is never
					// passed back to the caller.
					goSdkTask.doCanel();
					if (code == 1) {
						Utils.showLog(Utils.DEBUG,TAG,"SubmitData Success!code="+code +",msg="+msg);
					} else {
						Utils.showLog(Utils.ERROE,TAG,"SubmitData is Fail!code="+code +",msg="+msg);
					}
				}

                @Override
                public void onGotFail(int netErrorCode, String netErrorMsg) {
                	goSdkTask.doCanel();
                	Utils.showLog(Utils.ERROE,TAG,"SubmitData is Fail!netErrorCode="+netErrorCode +",netErrorMsg="+netErrorMsg);
                }

            });
		
		
	}
	/**
	 * Within this class, isLogin is only ever cleared; setLogin is the only way it becomes true.
	 */
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

}
