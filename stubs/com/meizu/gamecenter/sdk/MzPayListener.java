/* Stand-in for the Meizu game center SDK's pay callback. */
package com.meizu.gamecenter.sdk;

public interface MzPayListener {

	void onPayResult(int code, MzBuyInfo info, String errorMsg);
}
