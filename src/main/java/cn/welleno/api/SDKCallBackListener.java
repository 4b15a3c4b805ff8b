/*
 * Single callback carrying a code and message for channel events.
 */
package cn.welleno.api;

public interface SDKCallBackListener {
	/**
	 * SDK回调
	 */
	void onCallBack(int code, String msg);
}
