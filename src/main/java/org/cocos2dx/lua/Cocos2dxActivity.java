/*
 * Bridges a Lua game layer and an optional platform SDK object. Lua registers a callback id
 * through setCallbackF and sends commands through luaCall, as strings whose fields are joined by
 * "#@$" and whose first field is a numeric code; luaCall either hands the command to _platform or
 * answers it directly. In the other direction, lifecycle events, the back key, dialog buttons and
 * process-filter matches go through callback, which packs a status code and data into JSON and
 * runs the registered Lua function on the GL thread. _instance and _platform are set in
 * attachBaseContext, which runs before onCreate, so the static entry points assume an activity has
 * already been attached. A screen-bright wake lock is held from onResume to onPause.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxActivity extends org.cocos2dx.lib.Cocos2dxActivity
{
    /**
     * A value of zero or below means no Lua function is registered, and callback then only writes
     * a log line.
     */
    static int _callback = 0;    // 记录LUA层注册的回调ID
    static Cocos2dxActivity 	        _instance = null;   //记录activity实例
    /**
     * Null when KyPlatformCreator gives no SDK; each use in this class checks for null first.
     */
    private static KyPlatform		    _platform = null;//接入的SDK

    /**
     * Set in onCreate and used as both the wake-lock tag and the log tag.
     */
    private static String               _packName;

    //以下为LUA调用JAVA时的标识值
    public static int CHGHOSTTOIP      = 1;    // svr ip处理
    public static int SHOWSDKLOGINPAGE = 2;    // 登录SDK界面  
    public static int ENTERSNSCENTER   = 3;    // 进入SDK个人中心	                lua-->java
    public static int SHOWTIP		   = 4;    // 显示提示信息		            lua-->java
    public static int SHOWPAYPAGE	   = 5;	   // 进入SDK 充值界面	            lua-->java
    public static int INITSDK		   = 6;	   // 初始化SDK		                lua-->Java
    public static int SENDDATA		   = 7;	   // 向SDK发送数据                   lua-->Java
    public static int PRESSBACK 	   = 9;    // 返回按钮处理		                lua-->Java
    public static int EXIT   		   = 10;   // 游戏退出			                lua-->Java
    public static int LOGINOUT  	   = 11;   // 注销				                lua-->Java
    public static int HASUSERCENTER    = 12;   // 是否有个人中心
    public static int GETBIGVERSION    = 13;   // 查询大版本数据
    public static int GETCHILDCHANNEL  = 14;   // 子渠道名
    public static int HASLOGINOUT      = 15;   // 是否有SDK账号注销功能
    public static int CONFIRMUSERNAME  = 16;   // 确认SDK账号名
    public static int GETNETWORKSTATE  = 17;   // 查询网络连接状态，返回 1:未连接 2:wifi 3:其他网络
    /**
     * luaCall has no branch for this code, so a request with it only returns an empty string.
     */
    public static int INNERPUSH        = 18;

    //以下为JAVA层调用LUA时的标识值
    public static int ONRESUME         = 101;    // 注册JAVA层onResume
    public static int ONDESTROY        = 102;    // 注册JAVA层onDestroy
    public static int ONPAUSE          = 103;    // 注册JAVA层onPause
    public static int STARTLEAVING     = 104;    // 注册JAVA层返回键
    public static int DIALOGOK         = 105;    // 对话框--确定
    public static int DIALOGCANCEL     = 106;    // 对话框--取消
    public static int INITCOMPLETE     = 107;    // 注册SDK初始化完成
    public static int SDKLOGINSUCCESS  = 108;    // 注册登录成应答
    public static int SDKLOGINERROR    = 109;    // 注册登录失败
    public static int SDKLOGCANCEL     = 110;    // 注册SDK登录取消
    public static int SDKPAYSUCCESS    = 111;    // 注册支付成功
    public static int SDKPAYCANCEL     = 112;    // 注册支付取消
    public static int LOGOUT           = 113;    // 注册登出回调
    public static int ONSTART          = 114;    // 注册JAVA层onStart
    public static int ONNEWINTENT      = 115;    // 注册JAVA层onNewIntent
    public static int ONSTOP           = 116;    // 注册JAVA层onStop
    public static int USERSPEED        = 117;    // 发现匹配过滤列表的进程

    /**
     * Non-null exactly while the lock is held; startLock and releaseLock use null as the "not
     * held" flag.
     */
    private PowerManager.WakeLock           mWakeLock;
    /**
     * Substrings matched against running process names. The list stays empty until Lua sends a
     * proFilters SENDDATA command, so a checkGameSpeed request before that matches nothing.
     */
    private static String[]                 processfilters = new String[0];
    private static ActivityManager          mActivityManager       = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(_platform!=null)
            _platform.onCreate(savedInstanceState);
        Utils.setContext(this.getApplicationContext());
        _packName = Utils.getPackageName();

    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
    	Cocos2dxGLSurfaceView ret = new Cocos2dxGLSurfaceView(this);
    	// Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	ret.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
         return ret;
    }
    @Override
    protected void attachBaseContext(Context newBase){
        // This runs before onCreate, so _platform already exists when onCreate forwards to it. A
        // newly attached activity replaces both statics. The platform receives the base context
        // before super does.
        _instance = this;
        _platform = KyPlatformCreator.createSDK(this);
        if(_platform!=null){
            _platform.attachBaseContext(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override  
    protected void onResume(){
        super.onResume();
        // Paired with releaseLock in onPause, so the screen is kept bright only while the activity
        // is in the foreground.
        startLock();
        this.callback(ONRESUME, "");  
        if(_platform!=null){
        	_platform.onResume();
        }
    }

    @Override  
    protected void onDestroy(){
        super.onDestroy();  

        // Lua is notified after super.onDestroy, and before the platform's doDestroy.
        this.callback(ONDESTROY, ""); 
        if(_platform!=null){
         	_platform.doDestroy();
        }
    }

    @Override  
    protected void onPause(){
        super.onPause();  
        releaseLock();
        this.callback(ONPAUSE, "");
        if(_platform!=null){
         	_platform.onPause();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        this.callback(ONSTART, "");
        if(_platform!=null){
         	_platform.onStart();
        }
    }

    @Override
    protected void onRestart() {
        // Unlike most other hooks here, the platform is called before super.
        if(_platform!=null){
         	_platform.onRestart();
        }
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if(_platform!=null){
         	_platform.onWindowFocusChanged(hasFocus);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        this.callback(ONNEWINTENT, "");
        if(_platform!=null){
         	_platform.onNewIntent(intent);
        }
    	super.onNewIntent(intent);
    	// Replaces the stored intent, so later getIntent calls return this new intent instead of
    	// the launching one.
    	setIntent(intent);
    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        this.callback(ONSTOP, "");
        if(_platform!=null){
         	_platform.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
        if(_platform!=null)
            _platform.onActivityResult(requestCode,resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startLock(){
        // The null check stops a repeated onResume from acquiring a second lock.
        if (mWakeLock == null){
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,_packName);
            mWakeLock.acquire();
        }
    }

    private void releaseLock(){
        if (mWakeLock != null){
            // Resetting to null lets the next startLock create and acquire a fresh lock.
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
	    {
    	// Reacts only to the first key-down of the back key, because a repeat count of 0 ignores
    	// auto-repeats while the key is held. An SDK id of "0" exits the process directly; any
    	// other id hands the decision to Lua through STARTLEAVING. The event still goes on to
    	// super in every case.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 )
    	{
            if(getSDKID().equals("0"))
            {
                doExit();
            } else {
                this.callback(STARTLEAVING, "");
            }
        }
        return super.dispatchKeyEvent(event);
	    } 
    public void doExit()
    {
    	// Ends the whole process at once, so the activity's remaining lifecycle hooks and their
    	// Lua callbacks do not run.
    	System.exit(0);
    }
    public String getImei()
    {
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }
    public static String getSDKID()
    {
    	if(_platform!=null){
    		// The numeric platform id is converted to text. The result is also "0" when there is
    		// no platform, which dispatchKeyEvent treats as the direct-exit case.
    		return _platform.getSDKId()+ "";
    	}
    	else
    		return "0";
    }
    
    public static String getRealTime(){
        // Milliseconds since boot, counting deep sleep, as a decimal string.
        return SystemClock.elapsedRealtime()+"";
    }

    public static String setCallbackF(int params)
    {
        // Every later callback uses this id; setting it to 0 or below turns callbacks into log
        // lines.
        _callback = params;
    	return "";
    }

    public static String luaCall(String values)
    {
        // With no platform, every command returns "", including GETBIGVERSION and GETNETWORKSTATE,
        // which would not otherwise use it.
        if(_platform==null)return "";
        // For example, "7#@$proFilters#@$abc,xyz" splits into ["7","proFilters","abc,xyz"], and
        // the first field parses to 7, which is SENDDATA. A non-numeric first field throws
        // NumberFormatException.
        String[] paramsValues = strToList(values);
        int status = Integer.parseInt(paramsValues[0]);
        // Action commands fall through to the final return "", as does any code without a branch.
        if(status==INITSDK)
        {
            _platform.initSDK(paramsValues);
        }else if(status ==CHGHOSTTOIP){
            return _platform.chgHostToIP(paramsValues);
        } else if (status == SHOWSDKLOGINPAGE) {
            _platform.showLoginPage(paramsValues);
        } else if (status == ENTERSNSCENTER) {
            _platform.enterSNSCenter(paramsValues);
        } else if (status == SHOWTIP) {
            _platform.showTip(paramsValues);
        } else if (status == SHOWPAYPAGE) {
            _platform.pay(paramsValues);
        } else if (status == SENDDATA){
            // SENDDATA needs a second field, or this index throws. After the local handling of
            // proFilters or checkGameSpeed, the full array still goes to the platform.
            String callFunc = paramsValues[1];
            if(callFunc.equals("proFilters")){
                // String.split drops trailing empty fields, so "7#@$proFilters#@$" has length 2
                // and the old filters are kept.
                if(paramsValues.length>2&&paramsValues[2]!=null){
                    processfilters = paramsValues[2].split(",");
                }
            }else if(callFunc.equals("checkGameSpeed")){
                getRunningAppProcessInfo();
            }
            _platform.sendData(paramsValues);
        } else if (status ==PRESSBACK) {
            _platform.pressBack(paramsValues);
        } else if (status ==EXIT){
            _platform.doExit(paramsValues);
        } else if (status == LOGINOUT) {
            _platform.loginOut();
        } else if (status == HASUSERCENTER) {
            return _platform.hasUserCenter();
        } else if (status == GETBIGVERSION) {
            return Utils.getVersionName();
        } else if (status == GETCHILDCHANNEL) {
            return _platform.getChildChannel();
        } else if (status == HASLOGINOUT) {
            return _platform.hasLoginOut(paramsValues);
        } else if (status== CONFIRMUSERNAME) {
            return _platform.confirmUserName(paramsValues);
        } else if (status == GETNETWORKSTATE) {
            if (Utils.isConnected()) {
                if (Utils.isWifi()) {
                    return "2";
                } else {
                    return "3";
                }
            } else {
                return "1";
            }
        }
        return "";
    }

    /**
        检查正在运行的进程，名称匹配过滤列表时回调LUA
     */
    private static void  getRunningAppProcessInfo(){
        // A process is reported at most once, since break stops at the first matching filter. An
        // empty filter entry, such as the middle one from "a,,b", matches every process because
        // indexOf("") returns 0.
        mActivityManager = (ActivityManager)_instance.getSystemService(Context. ACTIVITY_SERVICE) ;
        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            String processName = info.processName;
           for(String proName : processfilters){
               if(processName.indexOf(proName)>-1){
                   _instance.callback(USERSPEED, processName);
                   break;
               }
           }
        }

    }

    /**
     * Returns "" at once. The dialog is built and shown later on the UI thread, and the user's
     * choice reaches Lua asynchronously as DIALOGOK or DIALOGCANCEL carrying the given tag.
     */
    public static String showConfirm(final String tips,final String tag)
    {
        _instance.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                new AlertDialog.Builder(_instance).setTitle(tips)

                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                _instance.callback(DIALOGOK, tag);
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        _instance.callback(DIALOGCANCEL, tag);
                        dialog.cancel();
                    }

                }).create().show();
            }

        });
        return "";
    }

    public static String[] strToList(String value)
	{
		// The dollar sign is escaped because an unescaped $ would act as an end-of-input anchor in
		// the regex.
		return value.split("#@\\$");
	}

	/**
	 * The inverse of strToList: ["a","b"] becomes "a#@$b" and an empty list becomes "". An element
	 * that itself contains "#@$" splits into extra fields when read back.
	 */
	public static String listToStr(ArrayList<String> list)
	{
		String result = "";
		int len = list.size();
		if (len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				if (i < len - 1)
				{
					result += list.get(i) + "#@$";
				}
				else
				{
					result += list.get(i);
				}
			}
			return result;
		}
		return result;
	}

    //在GL线程中回调LUA层注册的函数
	public void callback(final int status, final String data)
    {
        // The JSON is built on the calling thread. For example, callback(105, "buy") produces
        // {"status":"105","vals":"buy"}, with the status sent as a string.
        if (_callback > 0) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", status + "");
                ret.put("vals", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String dataStr = ret.toString();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // _callback is read when the runnable runs, not when it is queued, so a
                    // setCallbackF call in between changes which Lua function receives the data.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_callback, dataStr);
                }
            });
        } else {
            // Without a registered id the event is dropped, and only its status code is logged.
            Log.e(_packName, "没有设置回调方法, status:" + status);
        }
    }


}
