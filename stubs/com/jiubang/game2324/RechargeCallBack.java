/* Stand-in for the 2324 game SDK's RechargeCallBack. */
package com.jiubang.game2324;

public interface RechargeCallBack {

	void callback(String orderId);
}
