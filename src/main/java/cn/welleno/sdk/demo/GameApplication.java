/*
 * Initialises the game SDK with the demo app id and key, after the base application's own onCreate
 * has run.
 */
package cn.welleno.sdk.demo;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.demo.util.Contants;

import com.baidu.gamesdk.BDGameApplication;

public class GameApplication extends BDGameApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		GoGameSDK.initSDK(this, Contants.appId, Contants.appKey);
	}
}
