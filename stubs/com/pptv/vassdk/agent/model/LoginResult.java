/* Stand-in for the PPTV game SDK's sign-in result: the stand-in's one user. */
package com.pptv.vassdk.agent.model;

public class LoginResult {

	public String getSessionId() {
		return "pptv_session_1";
	}

	public String getBindUsrName() {
		return "pptv_user_1";
	}

	public String toJsonString() {
		return "{\"sessionId\":\"" + getSessionId() + "\",\"bindUsrName\":\"" + getBindUsrName() + "\"}";
	}
}
