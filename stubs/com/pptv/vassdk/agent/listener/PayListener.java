/* Stand-in for the PPTV game SDK's pay callback. */
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.PayResult;

public interface PayListener {

	void onPaySuccess(PayResult payResult);

	void onPayFinish();

	void onPayFail(PayResult payResult);
}
