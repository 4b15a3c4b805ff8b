/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.ChannelInterface, the game's one
 * entry to its channel. It hands each call to the channel plug-in that its channel config names (the config the
 * Chameleon packer builds into the game): here JiubangChannelAPI, with the GO backend's appID and appKey.
 * Calls the plug-in has no member for are taken and dropped.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

public class ChannelInterface {

	// the channel config
	static final String CHANNEL = "jiubang";
	static final String PLUGIN = "prj.chameleon.jiubang.JiubangChannelAPI";
	static final String APP_ID = "100001";
	static final String APP_KEY = "4f2a9c1e7b3d8e6a5c0b1d2e3f4a5b6c";

	private static SingleSDKChannelAPI.SingleSDK plugin;

	public static String getChannelID() {
		return CHANNEL;
	}

	/** Loads the channel plug-in and initialises it. */
	public static void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
		try {
			plugin = (SingleSDKChannelAPI.SingleSDK) Class.forName(PLUGIN).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("channel plug-in " + PLUGIN, e);
		}
		plugin.config = new SingleSDKChannelAPI.Config();
		plugin.config.appID = APP_ID;
		plugin.config.appKey = APP_KEY;
		plugin.mChannel = CHANNEL;
		plugin.init(activity, isDebug, cb);
	}

	public static void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
		plugin.login(activity, cb, accountActionListener);
	}

	public static void onLoginRsp(String loginRsp) {
		plugin.onLoginRsp(loginRsp);
	}

	public static void logout(Activity activity, IDispatcherCb cb) {
		plugin.logout(activity, cb);
	}

	public static void buy(Activity activity, String orderNO, String roleId, String roleName, String serverId,
			String productName, String productId, String extrasParams, int count, int price, String productDesc,
			IDispatcherCb cb) {
		plugin.buy(activity, orderNO, roleId, roleName, serverId, productName, productId, extrasParams, count, price,
				productDesc, cb);
	}

	public static void uploadUserData(Activity activity, Map<String, Object> userData) {
		plugin.uploadUserData(activity, new JSONObject(userData));
	}

	public static void exit(Activity activity, IDispatcherCb cb) {
		plugin.exit(activity, cb);
	}

	public static void openUserCenter(Activity activity, IDispatcherCb cb) {
	}

	public static void onPause(Activity activity) {
		plugin.onPause(activity);
	}

	public static void onResume(Activity activity, IDispatcherCb cb) {
		plugin.onResume(activity, cb);
	}

	public static void onDestroy(Activity activity) {
		plugin.onDestroy(activity);
	}

	public static void onRestart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
	}
}
