/*
 * Builds the per-game configuration from a channel code and an optional properties file, then
 * holds it for the channel adapters. initConfigBean reads the channel id first and gives up with
 * null when it is empty. Otherwise it fills the fields either from its two arguments alone, when
 * there are no properties, or from the properties, passing appid, appkey, AppSecret, goAppid and
 * goAppKey through DecryptUtil.decrypt. Any exception other than a number-parse error makes
 * defaultConfig reread a subset of the keys as plain text. The static debug flag is shared by all
 * instances and is switched on by a marker value in the properties.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.util.Log;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.DecryptUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Properties;

/**
 * 配置参数类
 * 
 */
public class ConfigInfo {
	private static String TAG = "GoGameSDK";
    /**
     * Adapter selector read from "usesdk". SdkUtil.initSdk maps the values 1 to 21 to an adapter,
     * and 1 is the default when the key or the properties are missing.
     */
    private int usesdk = 1;
	private String appid;		// 第三方appid
	private String appkey;    // 第三方appkey
	private String AppSecret;    // 第三方AppSecret
    private String products;   // 商品列表
	private String goAppid;		// GOappid
	private String goAppKey;    // GOappkey

	private String merchantId;			// 渠道商户号
	private String serverSeqNum;	// 渠道服务号
	private String cpId;			// 渠道cpId
	private String gameId;			// 渠道gameId
	
	private String currencyName;// 货币名称
	/**
	 * Parsed with Float.parseFloat and defaults to 0.0 when absent; a malformed value throws
	 * NumberFormatException, which initConfigBean only logs.
	 */
	private float currencyRate; // 货币汇率
	/**
	 * Defaults to true when "isLand" is missing. Boolean.valueOf yields true only for "true" in
	 * any letter case, so "yes" or "1" give false.
	 */
	private boolean isLand;     //屏幕是否为横屏
	
	private String gameName;	// 游戏名称
	private String channelId;   // 游戏渠道
	/**
	 * Static, so it is shared by every ConfigInfo and stays true for the whole process once set,
	 * unless setDebug(false) is called.
	 */
	private static boolean isDebug = false; // 线上调试时需要，平时为false
	
	/**
	 * 初始化ConfigInfo对象
	 * @param context
	 * @param pro Properties
	 * @param appId 主配置文件中的appId
	 * @param appkey 主配置文件中的appKey
	 * @return ConfigInfo，GO_CHANNEL_ID读取失败时为null
	 * 
	 */
	public static ConfigInfo initConfigBean(Context context,
			Properties pro, String appId, String appkey) {
		ConfigInfo cb = new ConfigInfo();
		try {
			
	         // The channel id comes from Utils.getChannelCode, not from the properties. An empty
	         // value makes the method return null, so callers must check the result.
	         String channelId = Utils.getChannelCode(context,"GO_CHANNEL_ID");
	         if(channelId.equals("")){
	        	 Log.e(TAG, "ConfigInfo||GO_CHANNEL_ID\u8bfb\u53d6\u9519\u8bef!\u8bf7\u5728\u4e3b\u914d\u7f6e\u6587\u4ef6\u4e2d\u6b63\u786e\u914d\u7f6eGO_CHANNEL_ID\uff0c\u5426\u5219\u5c06\u5bfc\u81f4\u7b7e\u540d\u9519\u8bef");
	        	 cb = null;
	         }else{
	        	 cb.setChannelId(channelId);
	        	 // Without properties, only the channel id, usesdk 1 and the two argument
	        	 // credentials are set; string fields such as appid stay null rather than "", and
	        	 // isLand stays false.
	        	 if(pro == null){
	        		 cb.setUsesdk(1);
			 		 cb.setGoAppid(appId);
					 cb.setGoAppKey(appkey);
	        	 }else{
	        		 Utils.showLog(Utils.DEBUG,TAG,"get sdk.properties Success");
			 		 // This is parsed first, so a non-numeric usesdk ends the branch before any
			 		 // other property is applied.
			 		 cb.setUsesdk(Integer.parseInt((pro.getProperty("usesdk") == null) ? "1" : pro.getProperty("usesdk")));
				 	 // These values pass through DecryptUtil.decrypt; merchantId, cpId, gameId,
				 	 // currency, isLand and products are read as plain text.
				 	 cb.setAppid((pro.getProperty("appid") == null) ? "" : DecryptUtil.decrypt(pro.getProperty("appid")));
				 	 cb.setAppkey((pro.getProperty("appkey") == null) ? "" :DecryptUtil.decrypt(pro.getProperty("appkey")));
				 	 cb.setAppSecret((pro.getProperty("AppSecret") == null) ? "" : DecryptUtil.decrypt(pro.getProperty("AppSecret")));
				 	 cb.setGameName(pro.getProperty("gameName"));
					 // A goAppid or goAppKey in the file overrides the arguments; the arguments
					 // are used only when the key is absent.
					 cb.setGoAppid((pro.getProperty("goAppid") == null) ? appId : DecryptUtil.decrypt(pro.getProperty("goAppid")));
					 cb.setGoAppKey((pro.getProperty("goAppKey") == null) ? appkey : DecryptUtil.decrypt(pro.getProperty("goAppKey")));
					 cb.setMerchantId((pro.getProperty("merchantId") == null) ? "" : pro.getProperty("merchantId"));
				 	 cb.setServerSeqNum((pro.getProperty("serverSeqNum") == null) ? "" : pro.getProperty("serverSeqNum"));
				 	 cb.setCpId((pro.getProperty("cpId") == null) ? "" : pro.getProperty("cpId"));
				 	 cb.setGameId((pro.getProperty("gameId") == null) ? "" : pro.getProperty("gameId"));
				 	 cb.setCurrencyName((pro.getProperty("CurrencyName") == null) ? "" : pro.getProperty("CurrencyName"));
				 	 cb.setCurrencyRate(Float.parseFloat((pro.getProperty("CurrencyRate") == null) ? "0.0" : pro.getProperty("CurrencyRate")));
				 	 cb.setLand((pro.getProperty("isLand") == null) ? true : Boolean.valueOf(pro.getProperty("isLand")));
				 	 cb.setProducts((pro.getProperty("products") == null) ? "" : pro.getProperty("products"));
				 	 String debugTag = (pro.getProperty("debug") == null) ? "" : pro.getProperty("debug");
				 	 // Debug logging is switched on only for the exact value "gogamedebug". Any
				 	 // other value leaves the static flag as it was, including a true left by an
				 	 // earlier call.
				 	 if (debugTag.equals("gogamedebug")) {
				 		GoGameSDK.setDebugLog(true);
				 		isDebug = true;
				 	 }
					}
	         }
		 	} catch (NumberFormatException e) {
		 		Log.e(TAG, e.getMessage());
			} catch (Exception e){
				defaultConfig(cb, pro, appId, appkey);
				Log.e(TAG, e.getMessage());
			}
		 	
		// This is null only when the channel id was empty.
		return cb;
	}

		
	/**
	 * 默认读取配置文件（不解密）
	 * @param cb
	 * @param pro
	 * @param appId
	 * @param appkey
	 * 
	 */
	public static void defaultConfig(ConfigInfo cb,Properties pro, String appId, String appkey){
		
		// Sets only usesdk through products, plus the debug marker; cpId, gameId, currency and
		// isLand keep whatever initConfigBean had set before the exception. Both cb and pro are
		// dereferenced directly.
		Utils.showLog(Utils.DEBUG,TAG,"get sdk.properties defaultConfig Success");
		// This is the same parse as in initConfigBean, but here a NumberFormatException is not
		// caught, so it propagates out of initConfigBean to its caller.
		cb.setUsesdk(Integer.parseInt((pro.getProperty("usesdk") == null) ? "1" : pro.getProperty("usesdk")));
	 	cb.setAppid((pro.getProperty("appid") == null) ? "" : pro.getProperty("appid"));
	 	cb.setAppkey((pro.getProperty("appkey") == null) ? "" : pro.getProperty("appkey"));
    	cb.setAppSecret((pro.getProperty("AppSecret") == null) ? "" : pro.getProperty("AppSecret"));
    	cb.setGameName(pro.getProperty("gameName"));
		cb.setGoAppid((pro.getProperty("goAppid") == null) ? appId : pro.getProperty("goAppid"));
		cb.setGoAppKey((pro.getProperty("goAppKey") == null) ? appkey : pro.getProperty("goAppKey"));
		cb.setMerchantId((pro.getProperty("merchantId") == null) ? "" : pro.getProperty("merchantId"));
	 	cb.setServerSeqNum((pro.getProperty("serverSeqNum") == null) ? "" : pro.getProperty("serverSeqNum"));
		cb.setProducts((pro.getProperty("products") == null) ? "" : pro.getProperty("products"));
	 	
	 	
	 	String debugTag = (pro.getProperty("debug") == null) ? "" : pro.getProperty("debug");
	 	if (debugTag.equals("gogamedebug")) {
	 		GoGameSDK.setDebugLog(true);
	 		isDebug = true;
	 	}

	}
	 
	public int getUsesdk() {
		return usesdk;
	}
	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getGoAppid() {
		return goAppid;
	}
	public void setGoAppid(String goAppid) {
		this.goAppid = goAppid;
	}
	public String getGoAppKey() {
		return goAppKey;
	}
	public void setGoAppKey(String goAppKey) {
		this.goAppKey = goAppKey;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getServerSeqNum() {
		return serverSeqNum;
	}
	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}
	public String getCpId() {
		return cpId;
	}
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	/**
	 * Static accessor for the flag shared by all instances.
	 */
	public static boolean isDebug() {
		return isDebug;
	}
	public static void setDebug(boolean isDebug) {
		ConfigInfo.isDebug = isDebug;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public float getCurrencyRate() {
		return currencyRate;
	}
	public void setCurrencyRate(float currencyRate) {
		this.currencyRate = currencyRate;
	}
	public boolean isLand() {
		return isLand;
	}
	public void setLand(boolean isLand) {
		this.isLand = isLand;
	}
	public String getAppSecret() {
		return AppSecret;
	}
	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}
	public String getProducts() {
		return products;
	}
	public void setProducts(String products) {
		this.products = products;
	}
	@Override
	public String toString() {
		// Lists all sixteen instance fields; the static debug flag is not included.
		return "ConfigInfo [usesdk=" + usesdk + ", appid=" + appid
				+ ", appkey=" + appkey + ", AppSecret=" + AppSecret
				+ ", goAppid=" + goAppid + ", goAppKey=" + goAppKey
				+ ", channelId=" + channelId + ", gameName=" + gameName
				+ ", merchantId=" + merchantId + ", serverSeqNum="
				+ serverSeqNum + ", cpId=" + cpId + ", gameId=" + gameId
				+ ", isLand=" + isLand + ", currencyName=" + currencyName
				+ ", currencyRate=" + currencyRate + ", products=" + products
				+ "]";
	}
	
}
