/*
 * Stand-in for the OPPO game center SDK (com.nearme), a sign-in and billing service: the signed-in user's data.
 */
package com.nearme.oauth.model;

public class UserInfo {

	private final String content;

	public UserInfo(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return content;
	}
}
