/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service:
 * told when sign-in ends.
 */
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

public interface OnLoginFinishedListener {

	void onLoginFinished(LoginFinishType type, UnverifiedPlayer player);
}
