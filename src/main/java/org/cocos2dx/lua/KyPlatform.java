/*
 * Base platform bridge that game code calls by method name, passing string arrays and getting
 * strings back. Each method is a default for a channel subclass such as JHPlatform to override.
 * setActivity must run before any method that touches _activity.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class KyPlatform
{
	protected Cocos2dxActivity _activity;
	public void setActivity(Cocos2dxActivity _activity) {
		this._activity = _activity;
	}

	public int getSDKId() {
		return 0;
	}

	public String chgHostToIP(String[] data) {
		String IPAddress = data[1];
	  try {  
            InetAddress address = InetAddress.getByName(data[1]);  
            IPAddress = address.getHostAddress();
        } catch (UnknownHostException e) {  
           e.printStackTrace();  
        } 
        return IPAddress;
	}
	
	public String initSDK(String[] data) {
		// The default treats initialisation as finished at once.
		_activity.callback(Cocos2dxActivity.INITCOMPLETE, "");
		return "";
	}
	
	public String showLoginPage(String[] data) {
		return "";
	}
	
	public String loginOut() {
		return "";
	}
	
	public String hasUserCenter() {
		return "true";
	}
	
	public String enterSNSCenter(String[] data) {
		return "";
	}
	
	public String showTip(String[] data) {
		return "";
	}
	
	public String getChildChannel() {
		return "";
	}
	
	public String pay(String[] data) {
		return "";
	}
	
	public String sendData(String[] data) {
		return "";
	}
	
	public String pressBack(String[] data) {
		// The default shows a confirm dialog, and "exit" is the action passed along with it.
		Cocos2dxActivity.showConfirm("确定退出游戏?", "exit");
		return "";
	}
	
	public String doExit(String[] data) {
		_activity.doExit();
		return "";
	}
	
	public String doDestroy() {
		return "";
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    
    public void onRestart() {
    	
    }
    
    public void onResume() {
    	
    }
    
    public void onPause() {

    }
	
	public void onStart() {

	}

    
	public void onNewIntent (Intent inte) {

	}

	public void onStop() {

	}
	
	public void onCreate(Bundle savedInstanceState) {

    }

    public void attachBaseContext(Context base) {

    }

    public String hasLoginOut(String[] result) {
        return "true";
    }

    public String confirmUserName(String[] result) {
        // Returns result[1] when present and the fixed text otherwise, so {"x","tom"} gives "tom".
        return result.length > 1 ? result[1] : "已登录";
    }
}
