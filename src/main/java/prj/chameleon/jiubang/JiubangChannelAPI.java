/*
 * Connects the GoGameSDK to the SingleSDK channel interface. init starts the SDK. login and
 * switchAccount send SDK results through LoginResultListener, which fills the shared userInfo and
 * reports a login JSON to the dispatcher callback. uploadUserData, startPay and switchAccount then
 * read that userInfo to build the SDK's own UserInfo, so a successful login must come first.
 * charge and buy both lead into startPay, which converts fen to yuan and maps SDK pay codes onto
 * dispatcher codes. Lifecycle hooks forward to the SDK after the superclass runs.
 */
package prj.chameleon.jiubang;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import com.selvalin.sdk.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;

public class JiubangChannelAPI extends SingleSDKChannelAPI.SingleSDK{

	/**
	 * Shared by login and switchAccount. Each success replaces userInfo with a fresh object whose
	 * role, level and server fields hold placeholders until uploadUserData overwrites them.
	 */
	private class LoginResultListener implements ResultListener{
		private final IDispatcherCb cb;
		private final Activity activity;
		public LoginResultListener(Activity activity,IDispatcherCb callback){
			this.cb=callback;
			this.activity=activity;
		}
		@Override
		public void onSuccess(Bundle bundle) {
			Log.d("jiubang login success");
			userInfo =new prj.chameleon.channelapi.UserInfo();
			userInfo.uid=bundle.getString("UserId");
			userInfo.name = bundle.getString("Account");
			// The SDK user id doubles as the session id, so the login JSON carries the same value
			// twice.
			userInfo.sessionID = userInfo.uid;
			userInfo.roleName = "默认角色名";
			userInfo.roleLevel = "1";
			userInfo.vipLevel = 0;
			userInfo.serverID = "1";

			JSONObject data = JsonMaker.makeLoginResponse(
					userInfo.uid,
					userInfo.name,
					userInfo.sessionID,
					mChannel,
					false,// 是否实名认证
					""// 切换账号的json串
			);
			cb.onFinished(0, data);
		}

		@Override
		public void onFailture(int errcode, String errmsg) {
			// A failure reports 4 and a cancel reports 1. Any other error code invokes no
			// callback.
			switch (errcode) {
				case Contants.LOGIN_FAIL_CODE: {
					Log.d("jiubang login failed: " + errmsg);
					cb.onFinished(4, null);
					break;
				}
				case Contants.LOGIN_CANCEL_CODE:{
					Log.d("jiubang login cancel");
					cb.onFinished(1, null);
					break;
				}
				default:{
					break;
				}
			}
		}
	};


	@Override
	public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
		Log.d("jiubang init start");
		// appID and appKey come from the channel config held by the superclass. Success is
		// reported right after initSDK, without waiting on any SDK result.
		GoGameSDK.initSDK(activity, this.config.appID, this.config.appKey);
		//通知初始化成功
		cb.onFinished(0, null);
		//显示快启动图标
		GoGameSDK.getGoGameSDK().goGameStartPage(activity);
	}

	@Override
	public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
		Log.d("jiubang login start");
		super.login(activity, cb,accountActionListener);
		// SDK login and listener registration run on the UI thread. The account-change listener is
		// registered again on every login call.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GoGameSDK.getGoGameSDK().login(activity, new LoginResultListener(activity,cb));
				//获取SDK里功能的回调处理,可用于注销用户后退出游戏处理
				GoGameSDK.getGoGameSDK().setCallBackListener(new SDKCallBackListener() {
					@Override
					public void onCallBack(int code, String extra) {
						switch (code) {
							// 用户在SDK里注销账号回调接口
							case Contants.ACCOUNT_CHANGE_CODE:
								// SDK里已经注销了账号(恢复回登录前状态),只需要执行游戏的注销账号相应的处理即可
								accountActionListener.onAccountLogout();
								break;
							default:
								break;
						}
					}
				});
			}
		});

	}

	@Override
	public void logout(Activity activity,IDispatcherCb cb) {
		// Reports code 24 at once without calling into the SDK.
		cb.onFinished(24, null);
	}

	@Override
	public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo,
					   int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
		// Game-currency purchase. productId is fixed to "1001" and the count is derived from fen
		// and rate: realPayMoney 600 with rate 10 gives 600*10/100 = 60. Integer division drops
		// any remainder.
		startPay(activity, orderId, realPayMoney, "1001", currencyName, realPayMoney * rate / 100, rate, cb); // 金币商品
	}

	@Override
	public void buy(Activity activity, String orderNO, String roleId, String roleName, String serverId, String productName, String productId, String extrasParams,
					int count, int price, String productDesc, IDispatcherCb cb) {
		// Ordinary item. Passing 0 for count and rate makes startPay skip the currency conversion
		// fields.
		startPay(activity, orderNO, price, productId, productName, 0, 0, cb); // 普通商品
	}
	
	@Override
	public void exit(final Activity activity, final IDispatcherCb cb) {
		Log.d("jiubang exit");
		// Stays null when nobody is logged in, so the SDK logout then gets no role data.
		UserInfo juserInfo = null;
		if (userInfo != null && userInfo.isLogined()){
			juserInfo = new UserInfo();
			juserInfo.setUserId(userInfo.uid);
			// roleLevel must hold an integer string here, or Integer.valueOf throws
			// NumberFormatException.
			juserInfo.setGame_grade(Integer.valueOf(userInfo.roleLevel));
			juserInfo.setVipLevel(userInfo.vipLevel);
			juserInfo.setNickName(userInfo.roleName);
		}
		GoGameSDK.getGoGameSDK().logout(activity, juserInfo, new ResultListener(){

			@Override
			public void onSuccess(Bundle bundle) {
				Log.d("jiubang exit success");
				try{
					Log.d("jiubang exit success");
					JSONObject cbJson = new JSONObject();
					cbJson.put("msg", "退出游戏");
					cbJson.put("content", 32);
					cb.onFinished(25, cbJson);
				}catch (JSONException e){
					Log.e(e.getMessage());
				}
			}

			@Override
			public void onFailture(int errcode, String errmsg) {

				// Failure is reported exactly like success, with code 25 and the same JSON, so
				// callers cannot tell the two apart.
				try{
					JSONObject cbJson = new JSONObject();
					cbJson.put("msg", "退出游戏");
					cbJson.put("content", 32);
					cb.onFinished(25, cbJson);
				}catch (JSONException e){
					Log.e(e.getMessage());
				}
			}
		});
		
	}


	@Override
	public void uploadUserData(Activity activity, JSONObject extrasParams) {
		// Assumes a prior login, since userInfo is dereferenced without a null check. Missing keys
		// fall back to the defaults below.
		super.uploadUserData(activity, extrasParams);
		userInfo.serverID = extrasParams.optString("serverID", "1");
		userInfo.serverName = extrasParams.optString("serverName", "默认1服");
		userInfo.roleName = extrasParams.optString("roleName", "默认角色名");
		userInfo.roleLevel = extrasParams.optString("roleLevel", "0");
		userInfo.vipLevel = extrasParams.optInt("vipLevel", 0);
		UserInfo juserInfo = new UserInfo();
		// serverID and roleLevel, including values supplied by the caller, must parse as integers
		// for the two Integer.valueOf calls.
		juserInfo.setZoneId(Integer.valueOf(userInfo.serverID));
		juserInfo.setUserId(userInfo.uid); // 获取游戏服务器账号体系中的uid
		juserInfo.setBalance(extrasParams.optInt("balance", 0));
		juserInfo.setVipLevel(userInfo.vipLevel);
		juserInfo.setZoneName(userInfo.serverName);
		juserInfo.setNickName(userInfo.roleName);
		juserInfo.setGame_grade(Integer.valueOf(userInfo.roleLevel));
		GoGameSDK.getGoGameSDK().submitRoleData(activity, juserInfo);
		//你可以在游戏上报角色信息后调用以下代码显示或隐藏免通知栏，如果游戏支持重力感应，则以下代码需要在onResume函数里调用
		GoGameSDK.getGoGameSDK().onResume(activity);
	}

	/**
	 * 购买商品
	 * 
	 * @param activity
	 * @param orderId
	 *            购买的商品ID (订单id)
	 * @param realPayMoney
	 *            购买该商品的价格(分)
	 * @param productId
	 *            要购买商品的ID(SDK对应的商品id)
	 * @param productName
	 *            角色的游戏币 或 商品名
	 * @param productCount
	 *            默认0， 非0:购买商品的个数, 当真实的商品为游戏币时, 该数量为使用游戏币购买商品到商品数量
	 * @param rate
	 *            默认0， 非0: 游戏币:综合支付渠道比例(单位为分) 例如 1元购买10个游戏币， 那么比例就是 10
	 * @param cb
	 */
	public void startPay(Activity activity, String orderId, int realPayMoney, String productId, String productName, int productCount, int rate, final IDispatcherCb cb) {
		// Requires userInfo from a successful login. The amount converts fen to yuan, so 600
		// becomes 6.0, and orderId travels as the pass-through parameter.
		PayInfo payInfo = new PayInfo();
		UserInfo juserInfo = new UserInfo();
		juserInfo.setUserId(userInfo.uid); // 获取游戏服务器账号体系中的uid
		juserInfo.setBalance(98); // SDK整合方不需要传
		juserInfo.setVipLevel(userInfo.vipLevel); // 当前角色的vip等级，没有的话传入0 （90以下游戏不传）
		payInfo.setUserInfo(juserInfo);
		payInfo.setAmount(realPayMoney / 100.0); // 单位元,商品原价。真实消费=amount*discount
		payInfo.setProductId(productId); // 购买的商品ID
		payInfo.setProductName(productName); // 商品名称
		payInfo.setParamStr(orderId); // 透传参数，无特殊说明不需要传入null。 支付结果通知URL会回传给游戏服务器,不能超过1024字节
		payInfo.setProductMsg(productName); // 商品描述； 订单的商品描述, 字符串，长度必须小于127字符

		//不是购买游戏币的订单可以不填CP标识
		//以下数据（CP标识数量、CP标识换算比例）统一会写到游戏服务器的透传字段CUsum中返回给CP
		//Count和productPrice需要同时填写
		if (productCount != 0 && rate != 0) {
			payInfo.setCount(productCount); // CP标识数量
			payInfo.setProductPrice(1.0 / rate); // CP标识游戏币换算比例, 如果cp提供的价格为10个CP标识支持1元则传入 1 / 10 = 0.1 (单位元)
		}

		GoGameSDK.getGoGameSDK().pay(activity, payInfo, new ResultListener() {
			@Override
			public void onSuccess(Bundle info) {
				// Only PAY_FINISH_CODE under the "Key" entry reports success. Any other value
				// invokes no callback.
				int resultCode = info.getInt("Key");
				switch (resultCode) {
					case Contants.PAY_FINISH_CODE:
						// 商品购买成功
						cb.onFinished(0, null);
						break;
				}
			}

			@Override
			public void onFailture(int errcode, String errmsg) {
				switch (errcode) {
					case Contants.PAY_NOT_FINISH_CODE:
						// 用户取消支付
						cb.onFinished(12, null);
						break;
					case Contants.PAY_FAIL_CODE:
					case Contants.PAY_ERROR_CODE:
						// Fail and error codes log first and then fall through to the default, so
						// they report 11 like any unlisted code.
						Log.e("pay error!!!");
					default:
						// 支付失败
						cb.onFinished(11, null);
						break;
				}
			}
		});
	}

	@Override
	public void onPause(Activity activity){
		// Each lifecycle hook runs the superclass first and then forwards the same event to the
		// SDK.
		super.onPause(activity);
		android.util.Log.e("YOUYUN","jiubang onPause");
		GoGameSDK.getGoGameSDK().onPause(activity);
	}

	@Override
	public void onResume(Activity activity, IDispatcherCb cb){
		super.onResume(activity,cb);
		android.util.Log.e("YOUYUN","jiubang onResume");
		GoGameSDK.getGoGameSDK().onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity){
		super.onDestroy(activity);
		android.util.Log.e("YOUYUN","jiubang onDestroy");
		GoGameSDK.getGoGameSDK().onDestroy(activity);
	}

	@Override
	public boolean isSupportSwitchAccount() {
		// Advertises account switching, which switchAccount below performs through the SDK.
		return true;
	}

	@Override
	public boolean switchAccount(Activity activity,  IDispatcherCb cb){
        // The game is told of the logout before the SDK switch begins. The new account then
        // arrives through LoginResultListener as an ordinary login success reporting code 0, while
        // this method returns true at once. roleLevel must parse as an integer and userInfo must
        // be set.
        this.accountActionListener.onAccountLogout();
		UserInfo juserInfo = new UserInfo();
		juserInfo.setUserId(userInfo.uid);
		juserInfo.setGame_grade(Integer.valueOf(userInfo.roleLevel));
		juserInfo.setVipLevel(userInfo.vipLevel);
		GoGameSDK.getGoGameSDK().switchAccount(activity, juserInfo, new LoginResultListener(activity,cb));
		return true;
	}

}
