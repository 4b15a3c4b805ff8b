/*
 * Holds the identity fields and device details sent with each request to the game server, and
 * produces the signed JSON body. Callers construct it with the app, channel and platform ids, call
 * MD5 to compute SIGN, optionally set the device fields, and then call toJson. The endpoint is one
 * of the base address constants followed by one of the action name constants.
 */
package cn.welleno.sdk.common;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk基本信息类
 * 
 */
public class SdkBaseInfo {

	/**
	 * Action names are appended to a base address constant to form an endpoint, e.g. GO_URL +
	 * GoGameActivation.
	 */
	public static final String GoLogin = "ICheckLogin";						// 登陆
	public static final String GoIAKeyRegister = "IAKeyRegistration";					// app激活
	public static final String GoRegister = "IRegister";								// 游戏角色激活
	public static final String GoGameActivation = "IGameActivation";					// 游戏激活
	public static final String GoGameLogout = "IGameLogout";					// 游戏注销登陆
	public static final String GetOrderNumber = "IGetOrderNumber";					// 获取游戏订单号
	public static final String SaveGameInfo = "ISaveGameInfo";						// 游戏用户注册或登陆上报接口
	// 接口地址
	public static final String GO_URL = "https://i.welleno.cn/interface_v2.php?c=IGoGame&m=";		// 主地址
	public static final String GO_ORDER_URL = "https://i.welleno.cn/interface_v2.php?c=IGoOrder&m=";// 订单地址
	public static final String OTHER_URL = "https://i.welleno.cn/interface_v2.php?c=IOtherGame&m=";	// 其他游戏地址

	private String APPID;			// 游戏ID
	private String CHANNEL_ID;		// 渠道号
	/**
	 * SdkUtil fills this with the usesdk number as text.
	 */
	private String PLATFORM_ID; 	// 平台号
	private String SIGN;			// 签名
	private String imei;			// 设备信息：IMEI、IMSI、ICCID、MAC、品牌、机型、分辨率、系统版本
	private String imsi;
	private String iccid;
	private String macAddr;
	private String brand;
	private String model;
	private String screen;
	private String os;

	public SdkBaseInfo() {
	}

	public SdkBaseInfo(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super();
		this.APPID = APPID;
		this.CHANNEL_ID = CHANNEL_ID;
		this.PLATFORM_ID = PLATFORM_ID;
	}

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public void setCHANNEL_ID(String cHANNEL_ID) {
		CHANNEL_ID = cHANNEL_ID;
	}

	public String getPLATFORM_ID() {
		return PLATFORM_ID;
	}

	public void setPLATFORM_ID(String pLATFORM_ID) {
		PLATFORM_ID = pLATFORM_ID;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * 对Value+key进行MD5加密
	 * 
	 * @param action
	 * @param key
	 * @return void
	 * 
	 */
	public void MD5(String action, String key) {
		// The signature is the MD5 of APPID, then the base string, then the key, joined without
		// separators. For example, APPID "10", CHANNEL_ID "c1", PLATFORM_ID "1" and key "k" hash
		// "10APPID=10CHANNEL_ID=c1PLATFORM_ID=1k". It must run after the three ids are set and
		// before toJson, or SIGN is stale or null.
		this.SIGN = Utils.getMD5(APPID + this.toString(action) + key);
	}

	/**
	 * 将SDKBaseInfo对象转换为拼接字符串
	 * 
	 * @param action
	 * @return String
	 */
	public String toString(String action) {
		// Joins the key=value pairs in a fixed order with no separators and logs the result at
		// debug level.
		String base = "APPID=" + this.getAPPID() + "CHANNEL_ID=" + this.getCHANNEL_ID()
				+ "PLATFORM_ID=" + this.getPLATFORM_ID();
		Utils.showLog(Utils.DEBUG,"GoGameSDK","base=" + base);
		return base;
	}


	/**
	 * 将SDKBaseInfo对象转换为JSON对象数据
	 * 
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		// org.json drops a key whose put value is null, so fields that were never set are left out
		// rather than sent as null.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("APPID", this.getAPPID());
			dataJson.put("CHANNEL_ID", this.getCHANNEL_ID());
			dataJson.put("PLATFORM_ID", this.getPLATFORM_ID());
			dataJson.put("SIGN", this.getSIGN());
			dataJson.put("IMEI", imei);
			dataJson.put("IMSI", imsi);
			dataJson.put("ICCID", iccid);
			dataJson.put("MAC", macAddr);
			dataJson.put("BRAND", brand);
			dataJson.put("MODEL", model);
			dataJson.put("SCREEN", screen);
			dataJson.put("OS", os);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

}
