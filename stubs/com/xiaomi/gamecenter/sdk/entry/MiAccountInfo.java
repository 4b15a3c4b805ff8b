/* Stand-in for the Xiaomi game center SDK's signed-in account: the stand-in's one user. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	public long getUid() {
		return 20001L;
	}

	public String getSessionId() {
		return "mi_session_1";
	}

	public String getNikename() {
		return "mi user";
	}
}
