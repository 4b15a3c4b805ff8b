/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service:
 * the signed-in user, to be checked by the game's server.
 */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {

	private final String id;
	private final String token;

	public UnverifiedPlayer(String id, String token) {
		this.id = id;
		this.token = token;
	}

	public String getId() {
		return id;
	}
	public String getToken() {
		return token;
	}
}
