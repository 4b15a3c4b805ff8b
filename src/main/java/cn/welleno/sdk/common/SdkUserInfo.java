/*
 * Carries a channel account through the login exchange. The channel's user ID, uin, session,
 * token, nickname and device code are written into the request by toJsonStr, which starts from the
 * object built by the inherited toJson. The server's reply is read back through JsonToUserInfo,
 * and the GO user ID it brings decides isValid. The request uses upper-case keys while the reply
 * is read with lower-case snake_case keys, so the two directions must not be mixed up.
 */
package cn.welleno.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道用户信息：渠道SDK登录后提交给服务端，服务端返回对应的GO账号
 */
public class SdkUserInfo extends SdkBaseInfo {

	private String userId;			// 渠道用户ID
	private String uin;				// 渠道用户标识
	private String sessionId;		// 渠道会话ID
	private String token;			// 渠道令牌
	private String nickName;
	private String phoneMd5Code;
	private String goUserId;		// GO用户ID
	private String goUserAccount;	// GO账号
	private String loginTime;

	public SdkUserInfo() {
	}

	public SdkUserInfo(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	/**
	 * 服务端返回的data转换为SdkUserInfo
	 */
	public static SdkUserInfo JsonToUserInfo(JSONObject data) {
		// Reads only six reply keys, so uin, nickName and phoneMd5Code stay null on the returned
		// object, and the base fields stay at whatever the no-argument constructor leaves.
		SdkUserInfo info = new SdkUserInfo();
		info.setUserId(data.optString("user_id", null));
		info.setGoUserId(data.optString("go_user_id", null));
		info.setGoUserAccount(data.optString("go_user_account", null));
		// Defaults to "" rather than null, so getLoginTime on a parsed reply returns an empty
		// string when the key is missing.
		info.setLoginTime(data.optString("login_time", ""));
		info.setSessionId(data.optString("session_id", null));
		info.setToken(data.optString("token", null));
		return info;
	}

	/**
	 * 服务端返回了GO账号
	 */
	public boolean isValid() {
		// An empty go_user_id counts as invalid just like a missing one. For example, a reply with
		// go_user_id "" gives false.
		return goUserId != null && goUserId.length() > 0;
	}

	public String toJsonStr() {
		JSONObject json = toJson();
		try {
			// With org.json, putting a null value removes the key, so any field never set is
			// simply left out of the request.
			json.put("USER_ID", userId);
			json.put("UIN", uin);
			json.put("SESSION_ID", sessionId);
			json.put("TOKEN", token);
			json.put("NICK_NAME", nickName);
			json.put("PHONE_MD5_CODE", phoneMd5Code);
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
	public void setUin(String uin) {
		this.uin = uin;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPhoneMd5Code(String phoneMd5Code) {
		this.phoneMd5Code = phoneMd5Code;
	}
	public String getGoUserId() {
		return goUserId;
	}
	public void setGoUserId(String goUserId) {
		this.goUserId = goUserId;
	}
	public String getGoUserAccount() {
		return goUserAccount;
	}
	public void setGoUserAccount(String goUserAccount) {
		this.goUserAccount = goUserAccount;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
