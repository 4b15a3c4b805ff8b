/*
 * Stand-in for the 5Gwan multi SDK's ResultListener. Called members only.
 */
package com.fivegwan.multisdk.api;

import android.os.Bundle;

public interface ResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
