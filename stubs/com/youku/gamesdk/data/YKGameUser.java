/*
 * Stand-in for the Youku game SDK's YKGameUser: the signed-in user. Called members only.
 */
package com.youku.gamesdk.data;

public class YKGameUser extends Bean {
	private String session;

	public YKGameUser(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}
}
