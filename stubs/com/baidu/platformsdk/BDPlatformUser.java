/*
 * Stand-in for the Baidu platform SDK's signed-in user com.baidu.platformsdk.BDPlatformUser.
 * Written from its callers (BaiDuGame, SuspensionWindow).
 */
package com.baidu.platformsdk;

/**
 * Each getter returns the constructor's uid, token or name, or a fixed Baidu, non-guest answer.
 */
public class BDPlatformUser {

	public enum UserType {
		Baidu, _91, Bridetra
	}

	private String uid;
	private String accessToken;
	private String displayName;

	public BDPlatformUser(String uid, String accessToken, String displayName) {
		this.uid = uid;
		this.accessToken = accessToken;
		this.displayName = displayName;
	}

	public String getUid() {
		return uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getDisplayName() {
		return displayName;
	}

	public UserType getUserType() {
		return UserType.Baidu;
	}

	public boolean isGuest() {
		return false;
	}

	public String getBaiduAccountName() {
		return displayName;
	}

	public String getBaiduBDUSS() {
		return accessToken;
	}

	public String getBaiduOAuthUid() {
		return uid;
	}

	public String getBaiduOAuthAccessToken() {
		return accessToken;
	}
}
