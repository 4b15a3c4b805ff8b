/*
 * Stand-in for the Youku game SDK's YKCallBack. Called members only.
 */
package com.youku.gamesdk.act;

import com.youku.gamesdk.data.Bean;

public interface YKCallBack {
	void onSuccess(Bean bean);

	void onFailed(String failReason);
}
