/*
 * Stand-in for the Chameleon channel framework's prj.chameleon.channelapi.SingleSDKChannelAPI:
 * SingleSDK is the base of a channel plug-in (here prj.chameleon.jiubang.JiubangChannelAPI), with the fields
 * the plug-in reads (its config's appID and appKey, the channel name, the user, the account listener) and
 * defaults for the calls it need not handle.
 */
package prj.chameleon.channelapi;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSDKChannelAPI {

	/** A plug-in's part of the channel config. */
	public static class Config {
		public String appID;
		public String appKey;
	}

	public static abstract class SingleSDK {

		protected Config config;
		protected String mChannel;
		protected UserInfo userInfo;
		protected IAccountActionListener accountActionListener;

		public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

		public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			this.accountActionListener = accountActionListener;
		}

		/** The game's answer to the login (its server checked the user): code 0 is a success. */
		public void onLoginRsp(String loginRsp) {
			if (userInfo != null) {
				try {
					userInfo.logined = new JSONObject(loginRsp).optInt("code", -1) == 0;
				} catch (JSONException e) {
					userInfo.logined = false;
				}
			}
		}

		public abstract void logout(Activity activity, IDispatcherCb cb);

		public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
				String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange,
				String notifyUrl, IDispatcherCb cb);

		public abstract void buy(Activity activity, String orderNO, String roleId, String roleName, String serverId,
				String productName, String productId, String extrasParams, int count, int price, String productDesc,
				IDispatcherCb cb);

		public abstract void exit(Activity activity, IDispatcherCb cb);

		public void uploadUserData(Activity activity, JSONObject extrasParams) {
		}

		public void onPause(Activity activity) {
		}

		public void onResume(Activity activity, IDispatcherCb cb) {
		}

		public void onDestroy(Activity activity) {
		}

		public boolean isSupportSwitchAccount() {
			return false;
		}

		public boolean switchAccount(Activity activity, IDispatcherCb cb) {
			return false;
		}
	}
}
