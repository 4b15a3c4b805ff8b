/*
 * Connects the game to BFGameSDK through the shared MultiSDKInterface, covering SDK start-up,
 * login and payment. The constructor builds a BFGameParamInfo from ConfigInfo and starts the SDK,
 * whose callback sets isInit; login refuses to run until that flag is true. A successful SDK login
 * hands its ticket to loginToGoServer, which asks the game server for the user through
 * GotUserInfoTask and reports to the listener saved by login. Payment first gets an order number
 * from the server through GotPayOrderTask, then opens the SDK payment with that number in
 * callBFGamePay. Logout does nothing.
 */
package cn.welleno.sdk.multisdk.bf;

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
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.baofeng.game.sdk.BFGameSDK;
import com.baofeng.game.sdk.exception.BFCallbackListenerNullException;
import com.baofeng.game.sdk.listener.BFGameCallbackListener;
import com.baofeng.game.sdk.listener.BFPayCallbackListener;
import com.baofeng.game.sdk.type.BFOrientation;
import com.baofeng.game.sdk.vo.BFGameParamInfo;
import com.baofeng.game.sdk.vo.BFGamePayParamInfo;

public class BFGame implements MultiSDKInterface {
	public static final String TAG = "GameSDK_BF";
	private ConfigInfo configInfo;
	private ResultListener listener;
	private UserInfo userInfo;
	private Context context;
	private GotUserInfoTask userInfoTask;
	/**
	 * Set only by the init callback, and read by login to decide whether to call the SDK at all.
	 */
	private boolean isInit;
	/**
	 * Built once and kept, so a later initSDK call passes the SDK the same parameters again.
	 */
	private BFGameParamInfo param;

	public BFGame(Context context, ConfigInfo configInfo) {
		this.context = context;
		this.configInfo = configInfo;
		initSDK();
	}

	// 初始化
	public void initSDK() {
		// Integer.valueOf throws NumberFormatException if a config value is not numeric; nothing
		// here catches it, so the constructor would fail.
		if(param == null){
			param = new BFGameParamInfo();
			param.setCpId(Integer.valueOf(configInfo.getCpId()));
			param.setCpKey("123456");
			param.setGameId(Integer.valueOf(configInfo.getGameId()));
			param.setServerId(Integer.valueOf(configInfo.getServerSeqNum()));
			param.setChannelId(Integer.valueOf(configInfo.getMerchantId()));
			// 设置屏幕模式
			if (configInfo.isLand()) {
				param.setScreenOrientation(BFOrientation.HORIZONTAL);
			} else {
				param.setScreenOrientation(BFOrientation.VERTICAL);
			}
		}
		try {
			// The result arrives asynchronously: only resultCode 1 marks the SDK as ready, and any
			// other code clears the flag.
			BFGameSDK.defaultSDK().initSDK(context,param, new BFGameCallbackListener() {
				@Override
				public void callback(int resultCode, Object result) {
					if (resultCode == 1) {
						isInit = true;
					}else{
						isInit=false;
					}
				}
			});
		} catch (BFCallbackListenerNullException e) {
			Utils.showLog(Utils.ERROE, TAG, "BFGame SDK init Fail!Listener is Null!");
		}
	}

	@Override
	public void login(Context context, ResultListener lt) {
		// Kept in fields because loginToGoServer reads this context and listener rather than
		// taking them as parameters.
		this.context = context;
		this.listener = lt;
		if(isInit){
			try {
				BFGameSDK.defaultSDK().login(context, new BFGameCallbackListener() {
					@Override
					public void callback(int resultCode, Object result) {
						// Only 1 (success), -1 (failure) and -103 (cancel) are mapped; any other
						// code leaves the listener without a reply.
						if(resultCode == 1){
							// The SDK ticket goes to the game server as the sid.
							String sid = BFGameSDK.defaultSDK().getTicket();
							loginToGoServer(sid);
						}else if (resultCode == -1) {
							listener.onFailture(Contants.LOGIN_FAIL_CODE, "登录失败");
						}else if(resultCode == -103){
							listener.onFailture(Contants.LOGIN_CANCEL_CODE, "取消登录");
						}
					}
				});
			} catch (BFCallbackListenerNullException e) {
				e.printStackTrace();
			}
		} else {
			// The SDK is not started again here, so login keeps failing until the init callback
			// reports success.
			listener.onFailture(Contants.LOGIN_FAIL_CODE, "登录失败");
		}
	}

	private GotPayOrderTask payTask;

	@Override
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener) {
		// Created on first payment and reused for every later one.
		if (payTask == null) {
			payTask = GotPayOrderTask.newInstance();
		}
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(String order_number) {
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					// The listener hears about the payment twice: here with PAY_GOT_ORDER_CODE,
					// then with PAY_FINISH_CODE once the SDK reports success.
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					listener.onSuccess(dataInfo);
					Utils.showMsg(context, "成功创建订单！订单编号为 " + order_number);
					callBFGamePay(context, payInfo, order_number, listener);
				} else {
					listener.onFailture(Contants.PAY_FAIL_CODE, "支付异常");
					Utils.showMsg(context, "创建订单失败，请稍后重试");
				}
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				Utils.showMsg(context, "支付失败！code= " + code + ",msg=" + msg);
				listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			}
		});
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		
	}

	/**
	 * Depends on login having set context and listener first; calling it earlier leaves listener
	 * null.
	 */
	public void loginToGoServer(String sid) {
		if (userInfoTask == null) {
			userInfoTask = GotUserInfoTask.newInstance();
		}
		userInfoTask.doRequest(context, configInfo, sid, null, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// An invalid or missing user is reported the same way as a request failure, with
				// LOGIN_FAIL_CODE and the "get_user_fail" string.
				if (userInfo != null && userInfo.isValid()) {
					Utils.showPriLog(Utils.DEBUG, TAG, "登录成功！返回,PPTV UserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// Stores the server's login time under the "INSTALLATION" map for later reads.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					listener.onSuccess(bundle);
					return;
				}
				listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
			}
		});
	}

	public void callBFGamePay(final Context context, final PayInfo payInfo, final String orderNumber, final ResultListener listener){
		try{
			BFGamePayParamInfo payparam = new BFGamePayParamInfo();
			// The server order number is used both as the bill number and as the extra data, so
			// the SDK's notification can be matched to the order.
			payparam.setCpBillNo(orderNumber);
			payparam.setExtra(orderNumber);
			payparam.setCpBillMoney(payInfo.getAmount());
			payparam.setNotifyUrl("http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder19");
			BFGameSDK.defaultSDK().pay(context, new BFPayCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String data, int type) {
					Bundle dataInfo = new Bundle();
					// Status 1 finishes the order and 22 means the user left without paying; other
					// status codes produce no listener call.
					if(statuscode==1){
						dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
			            dataInfo.putString("UserOrder", orderNumber);
			            listener.onSuccess(dataInfo);
					}else if (statuscode==22) {
						listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
					}
				}
			}, payparam );
		}catch (BFCallbackListenerNullException e) {
			listener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");
		}
	}

}
