/*
 * Stand-in for the Baidu game SDK's (obfuscated) response callback com.baidu.bdgame.sdk.obf.n:
 * a(resultCode, resultDesc, data), 0 meaning success. Written from its callers (BaiDuGame, SuspensionWindow).
 */
package com.baidu.bdgame.sdk.obf;

public interface n<T> {

	void a(int code, String desc, T data);
}
