/*
 * Stand-in for the Gionee (Amigo) game SDK's AccountInfo: the signed-in player. Called members only.
 */
package com.gionee.gamesdk;

public class AccountInfo {
	public String mPlayerId;
	public String mToken;
}
