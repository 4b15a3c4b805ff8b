/*
 * Wraps an underlying multi-channel SDK in a static single-instance facade. initSDK must run
 * first, so that getGoGameSDK returns non-null and sdkapi is set. Login, pay, logout and lifecycle
 * calls go to sdkapi, the interface that SdkUtil.initSdk returns, while SdkUtil keeps the login
 * flag and carries out game-side logout and role-data submission. Optional features (channel
 * callbacks, role data, lifecycle) are reached only when sdkapi implements the matching interface.
 * The role last given to submitRoleData is kept and reused when the channel reports an account
 * change.
 */
package cn.welleno.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.LoadingView;

public class GoGameSDK {

	/**
	 * Builds sdkapi, keeps the logged-in flag that logout reads, and performs game logout and data
	 * submission.
	 */
	private SdkUtil sdk;
	
	public static final String TAG = "GoGameSDK";
	private Context context;

	private static boolean DebugLog = true;
	/**
	 * Set only by submitRoleData, so it is null until a role has been submitted; the channel
	 * callback passes it to gameLogout.
	 */
	private UserInfo userInfo;
	
	private MultiSDKInterface sdkapi;

	private static GoGameSDK goGameSDK;

	/**
	 * Time in ms of the last exit toast; it starts at 0, so the first qualifying logout call
	 * always shows the toast.
	 */
	private long mExitTime;
	
	/**
	 * 初始化
	 */
	public static void initSDK(Context mContext, String mGoGameId, String mGoGameKey) {

		// Each call replaces the instance and runs channel init again.
		goGameSDK = new GoGameSDK(mContext, mGoGameId, mGoGameKey);
	}
    /**
     * 获取实例
     * @return
     */
    public static GoGameSDK getGoGameSDK() {
    	// Returns null instead of throwing, so callers must check the result before use.
    	if (goGameSDK == null) {
    		Utils.showLog(Utils.ERROE, TAG, "getGoGameSDK() Error!goGameSDK is null!");
    		return null;
    	}
        return goGameSDK;
    }

    /**
	 * 初始化构造
	 */
	private GoGameSDK(Context mContext, String mGoGameId, String mGoGameKey) {
		context = mContext;
		
		sdk = new SdkUtil(context);
		
	    if ( sdk != null) {
	    	// sdkapi stays null if channel init returns null, and game activation is checked only
	    	// after a non-null result.
	    	sdkapi = sdk.initSdk(mContext, mGoGameId, mGoGameKey);
	    	if (sdkapi != null) {
	    		Utils.showLog(Utils.DEBUG, TAG, "Init GoGameSDK Finish!");
	    		sdk.isGameActivation(mContext);
	    	}
		}
	}
	
	public void goGameStartPage(Context context) {
		LoadingView.luanch(context);
	}
	
	/**
	 * 登录
	 * 
	 * @param listener
	 *            登录回调
	 */
	public void login(final Context context, final ResultListener listener) {
		if (listener != null) {
			Utils.showLog(Utils.DEBUG, TAG, "Game login");
			// Wraps the caller's listener so that a successful login also sets the flag that
			// logout checks.
			sdkapi.login(context, new ResultListener() {

				@Override
				public void onSuccess(Bundle dataInfo) {
					Utils.showLog(Utils.DEBUG, TAG, "Game login onSuccess:" + dataInfo);
					listener.onSuccess(dataInfo);
					if (sdk != null) {
						// Set after forwarding the result, so the caller's onSuccess runs while
						// isLogin is still false.
						sdk.setLogin(true);
					}
				}

				@Override
				public void onFailture(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG, "Game login onFailture:" + msg);
					listener.onFailture(code, msg);
				}

			});
		} else {
			Utils.showMsg(context, "GoGameSDK Login Call Error!listener is null!");
		}
	}

	/**
	 * 支付
	 * 
	 * @param payInfo
	 *            支付信息
	 * @param listener
	 *            支付回调
	 */
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "Game pay");
		// Checks run in order (listener, order fields, network), and only an order that passes all
		// three reaches sdkapi.pay.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "Call Pay Fail!ResultListener is Null!");
		} else if (!checkPayInfo(context, payInfo)) {
			listener.onFailture(Contants.PAY_ERROR_CODE, Contants.PAY_ERROR_MSG );
		} else if (!NetworkUtil.isNetworkConnected(context)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,
					new CallBackListener() {
				@Override
				public void tryAgain() {
					// Retry re-enters pay with the same arguments, so every check runs again and
					// the dialog can reappear while still offline.
					pay(context, payInfo, listener);
				}
			}
			);
			dialog.show();
		} else {
			sdkapi.pay(context, payInfo, listener);
		}
	}

	public void switchAccount( final Context context, final UserInfo userInfo, final ResultListener listener) {
		if (sdk != null) {
			Utils.showLog(Utils.DEBUG, TAG, "GoGame switchAccount");
			// Uses SdkUtil's game logout directly and does not pass through sdkapi.
			sdk.gameLogout(context, userInfo, listener);
		}
	}
    public void setCallBackListener(final SDKCallBackListener listener) {
    	if (listener != null) {
    		// Only channels that implement MultiSDKCallBackInterface get the listener; for any
    		// other channel this call has no effect.
    		if (sdkapi instanceof MultiSDKCallBackInterface) {
    			((MultiSDKCallBackInterface) sdkapi).setCallBackListener(new SDKCallBackListener() {

    				@Override
    				public void onCallBack(int code, String msg) {
    					if (sdk != null) {
    						// Uses the Context given to initSDK and the last submitted role, with
    						// no result listener, and runs before the caller is notified.
    						sdk.gameLogout(context, userInfo, null);
    					}
    					listener.onCallBack(code, msg);
    					Utils.showLog(Utils.DEBUG, TAG, "GoGame SDKCallBack to switch Account!");
    				}
    			});
    		}
    	} else {
    		Utils.showLog(Utils.DEBUG, TAG, "SDKCallBackListener is Null!");
    	}
	}

	public void submitRoleData(Context context, UserInfo userInfo) {
		Utils.debug(null, "submitRoleData!userInfo is null?" + (userInfo == null));
		Utils.showPriLog(Utils.DEBUG, TAG, "submitRoleData:" + userInfo.toString() );
		// Stored so the account-change callback set in setCallBackListener can log out this role.
		this.userInfo = userInfo;
		if (sdkapi instanceof MultiSDKDataInterface) {
			((MultiSDKDataInterface) sdkapi).submitRoleData(context, userInfo);
		}
		if (sdk != null) {
			sdk.submitData(context, userInfo);
		}
	}
    
    
	/**
	 * activity的ondestroy生命周期
	 * 
	 * @param context
	 *            当前视图Activity
	 */
	public void onDestroy(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onDestroy");
		// The lifecycle methods below forward only when the channel implements
		// MultiSDKLifeMangeInterface.
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onDestroy(context);
		}
	}

	/**
	 * activity的onresume生命周期
	 * 
	 * @param context
	 *            当前视图Activity
	 */
	public void onResume(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onResume");
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onResume(context);
		}
	}

	/**
	 * activity的onpause生命周期
	 * 
	 * @param context
	 *            当前视图Activity
	 */
	public void onPause(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onPause");
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onPause(context);
		}
	}

	/**
	 * 注销
	 * 
	 * @param context
	 *            当前视图Activity
	 * @param listener
	 *            注销回调
	 */
	public void logout(final Context context, final UserInfo userInfo, final ResultListener listener) {
		// Channel logout happens only with a user and after a successful login; its callback
		// ignores code and msg, runs the game logout, then clears the flag.
		if (userInfo != null && sdk != null && sdk.isLogin()) {
			sdkapi.logout(context, userInfo, new SDKCallBackListener() {
				@Override
				public void onCallBack(int code, String msg) {
					sdk.gameLogout(context, userInfo, listener);
					sdk.setLogin(false);
				}
			});
		} else {
			// Double-press exit, for example: a first call at t=10000 with mExitTime 0 shows the
			// toast and records 10000; a call at 11500 (a gap of 1500, not over 2000) reports
			// GAME_LOGOUT_ERROR_CODE to the listener instead.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				listener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, Contants.GAME_LOGOUT_ERROR_MSG);
			}
		}
	}

	/**
	 * 检查支付信息
	 * 
	 * @param payInfo
	 *            支付信息
	 */
	public boolean checkPayInfo(Context context, PayInfo payInfo) {
		// Stays false unless every check passes; the first failing check shows its message and
		// stops further checks.
		boolean flag = false;

		if (payInfo.getUserInfo() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  UserInfo object is null!");
		} else if (payInfo.getUserInfo().getUserId() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  Userid is null!");
		} else if (payInfo.getProductId() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  Productid is null!");
		} else if (payInfo.getProductName() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  ProductName is null!");
		} else if (payInfo.getProductMsg() != null
				&& payInfo.getProductMsg().length() > 30) {
			Toast.makeText(context, "商品简介过长，不能大于30字", Toast.LENGTH_SHORT).show();
		} else {
			Double price = payInfo.getAmount();
			if (price == null) {
				Toast.makeText(context, "商品单价不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (price < 0.01) {
				Toast.makeText(context, "商品单价不能小于0.01个元",
						Toast.LENGTH_SHORT).show();
			} else {
				UserInfo userInfo = payInfo.getUserInfo();
				// Logs the buyer's details only and does not affect the result.
				Utils.showLog(Utils.DEBUG, TAG, "UserInfo(balance=" + userInfo.getBalance()
						+ ",vipLevel=" + userInfo.getVipLevel() + ",grade="
						+ userInfo.getGame_grade());
				flag = true;
			}
		}

		return flag;
	}

	public static boolean isDebugLog() {
		return DebugLog;
	}
	public static void setDebugLog(boolean debugLog) {
		DebugLog = debugLog;
	}

	/**
	 * Gives callers the helper, for example to read the login flag.
	 */
	public SdkUtil getSdk() {
		return sdk;
	}
	
}
