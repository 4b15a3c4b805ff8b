/*
 * Stand-in for the OPPO game center SDK (com.nearme), a sign-in and billing service: the game's settings for init.
 */
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {

	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static boolean proInnerSwitcher;
	private final String appKey;
	private final String appSecret;

	public GameCenterSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public abstract void onForceReLogin();

	public abstract void onForceUpgradeCancel();
}
