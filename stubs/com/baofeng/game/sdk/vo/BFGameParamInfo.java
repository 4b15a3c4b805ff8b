/*
 * Stand-in for the Baofeng game SDK's BFGameParamInfo: the init parameters. Called members only.
 */
package com.baofeng.game.sdk.vo;

import com.baofeng.game.sdk.type.BFOrientation;

/**
 * Each setter just stores its argument in the matching public field.
 */
public class BFGameParamInfo {
	public int cpId;
	public String cpKey;
	public int gameId;
	public int serverId;
	public int channelId;
	public BFOrientation screenOrientation;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setCpKey(String cpKey) {
		this.cpKey = cpKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setScreenOrientation(BFOrientation screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
}
