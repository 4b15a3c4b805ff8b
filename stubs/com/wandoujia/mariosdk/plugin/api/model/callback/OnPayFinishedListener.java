/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service:
 * told when pay ends.
 */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public interface OnPayFinishedListener {

	void onPaySuccess(PayResult payResult);

	void onPayFail(PayResult payResult);
}
