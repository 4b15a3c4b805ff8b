/* Stand-in for the Meizu game center SDK's signed-in account: the stand-in's one user. */
package com.meizu.gamecenter.sdk;

public class MzAccountInfo {

	public String getUid() {
		return "mz_uid_1";
	}

	public String getSession() {
		return "mz_session_1";
	}

	public String getName() {
		return "meizu user";
	}
}
