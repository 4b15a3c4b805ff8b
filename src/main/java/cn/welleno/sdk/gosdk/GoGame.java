/*
 * Runs the GO platform's own login, payment and logout screens, and keeps the floating game-center
 * button in step with the logged-in user. login and pay put the config, the listener and, for pay,
 * the PayInfo into the shared MySession before starting LoginView or PayView, so each call
 * replaces what the previous one left there. A successful login records userId and drops
 * floatView. The next onResume then builds a new float view for that user and hands it the
 * listener last passed to setCallBackListener. Logout clears userId through ShowLogoutDialog's
 * callback, after which onResume does nothing.
 */
package cn.welleno.sdk.gosdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.PayView;

/**
 * GO游戏自有的登录、支付页面（usesdk=1）
 */
public class GoGame implements MultiSDKInterface, MultiSDKCallBackInterface, MultiSDKLifeMangeInterface {

	private static final String TAG = "GoGameSDK";
	private ConfigInfo configInfo;
	private SDKCallBackListener cbListener;
	private GoFloatView floatView;
	private String userId;		// 已登录的GO用户ID

	public GoGame(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	/******************************************** 登录 ********************************************/
	@Override
	public void login(Context context, final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame login");
		MySession.getSession().put("ConfigBean", configInfo);
		// Wraps the game's listener so that a successful login records the user ID before the game
		// hears of it; failures pass through unchanged.
		MySession.getSession().put("Listener", new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				// A Bundle with no UserId leaves userId null, so onResume will show no float view.
				userId = dataInfo.getString("UserId");
				floatView = null;	// 悬浮窗按新登录的用户重建
				listener.onSuccess(dataInfo);
			}

			@Override
			public void onFailture(int code, String msg) {
				listener.onFailture(code, msg);
			}
		});
		context.startActivity(new Intent(context, LoginView.class));
	}

	/******************************************** 充值 ********************************************/
	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame pay");
		MySession.getSession().put("ConfigBean", configInfo);
		// The game's listener goes in unwrapped, so payment results leave userId and floatView as
		// they are.
		MySession.getSession().put("Listener", listener);
		MySession.getSession().put("PayInfo", payInfo);
		context.startActivity(new Intent(context, PayView.class));
	}

	/******************************************** 注销 ********************************************/
	@Override
	public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame logout");
		new ShowLogoutDialog(context, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				// Cleared for any code the dialog reports, since the code is not checked before
				// this line.
				userId = null;
				listener.onCallBack(code, msg);
			}
		}).show();
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// Kept so that a float view built later in onResume gets it too; an existing one is
		// updated now.
		cbListener = listener;
		if (floatView != null) {
			floatView.setCallBackListener(listener);
		}
	}

	/******************************************** 生命周期管理 ********************************************/
	@Override
	public void onResume(Context context) {
		if (userId != null) {
			if (floatView == null) {
				// Built only here, on the first resume after a login, for the config's GO app ID
				// and the recorded user.
				floatView = GoFloatView.newInstance(context, new GameCenterInfo(configInfo.getGoAppid(), userId));
				floatView.setCallBackListener(cbListener);
			}
			floatView.onResume(context);
		}
	}

	@Override
	public void onPause(Context context) {
		// Before any login floatView is null and nothing is paused.
		if (floatView != null) {
			floatView.onPause(context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame onDestroy");
	}
}
