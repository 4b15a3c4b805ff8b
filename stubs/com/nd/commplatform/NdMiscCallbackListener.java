/*
 * Stand-in for the 91 (Nd) platform SDK's NdMiscCallbackListener: the sign-in and pay listeners. Called members only.
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
