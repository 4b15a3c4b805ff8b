/*
 * Stand-in for the Anzhi user center SDK (com.anzhi.usercenter.sdk), a sign-in and billing service:
 * told when init is done.
 */
package com.anzhi.usercenter.sdk.inter;

public interface InitSDKCallback extends AzOutGameInter {

	void initSdkCallcack();
}
