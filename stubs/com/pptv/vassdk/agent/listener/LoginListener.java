/* Stand-in for the PPTV game SDK's sign-in callback. */
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.LoginResult;

public interface LoginListener {

	void onLoginSuccess(LoginResult loginResult);

	void onLoginCancel();
}
