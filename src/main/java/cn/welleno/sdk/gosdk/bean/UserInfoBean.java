/*
 * GO account data exchanged with the server. Requests are built from the base fields plus account,
 * password, device code and role data, and toJsonStr serialises them under upper-case keys.
 * Replies to login and register are parsed by JsonToUserInfo with lower-case snake_case keys.
 * Numeric role values such as level, zone ID and balance are kept as strings, so callers convert
 * them before setting.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GO账号信息：登录、注册、一键注册、角色数据上报和注销时提交，登录和注册时由服务端返回
 */
public class UserInfoBean extends SdkBaseInfo {

	private String userId;
	private String account;
	private String password;
	private String loginTime;
	private String phone_md5_code;
	private String nickName;
	private String game_grade;
	private String zoneId;
	private String zoneName;
	private String partyName;
	private String vipLevel;
	private String balance;

	public UserInfoBean() {
	}

	public UserInfoBean(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	/**
	 * Used when the account and password are known up front, as at login or register.
	 */
	public UserInfoBean(String APPID, String CHANNEL_ID, String PLATFORM_ID,
			String account, String password) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
		this.account = account;
		this.password = password;
	}

	/**
	 * Does not call the base constructor with app or channel values, so objects made this way,
	 * including every JsonToUserInfo result, carry only the base class's defaults.
	 */
	public UserInfoBean(String userId, String account, String password, String loginTime) {
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.loginTime = loginTime;
	}

	/**
	 * 服务端返回的data转换为UserInfoBean
	 */
	public static UserInfoBean JsonToUserInfo(JSONObject data) {
		// login_time defaults to "" while the other three default to null. The role and device
		// fields are not read from the reply.
		return new UserInfoBean(data.optString("user_id", null), data.optString("account", null),
				data.optString("password", null), data.optString("login_time", ""));
	}

	/**
	 * 转换为提交给服务端的JSON字符串
	 */
	public String toJsonStr() {
		// Each field is written under its upper-case key. Since org.json drops keys whose value is
		// null, only the fields that were set appear.
		JSONObject json = toJson();
		try {
			json.put("USER_ID", userId);
			json.put("ACCOUNT", account);
			json.put("PASSWORD", password);
			json.put("LOGIN_TIME", loginTime);
			json.put("PHONE_MD5_CODE", phone_md5_code);
			json.put("NICK_NAME", nickName);
			json.put("GAME_GRADE", game_grade);
			json.put("ZONE_ID", zoneId);
			json.put("ZONE_NAME", zoneName);
			json.put("PARTY_NAME", partyName);
			json.put("VIP_LEVEL", vipLevel);
			json.put("BALANCE", balance);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAccount() {
		return account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public void setPhone_md5_code(String phone_md5_code) {
		this.phone_md5_code = phone_md5_code;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setGame_grade(String game_grade) {
		this.game_grade = game_grade;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
}
