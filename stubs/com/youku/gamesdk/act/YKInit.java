/*
 * Stand-in for the Youku game SDK's YKInit: initialising answers success at once. Called members only.
 */
package com.youku.gamesdk.act;

import android.content.Context;

import com.youku.gamesdk.data.Bean;

public class YKInit {

	public YKInit(Context context) {
	}

	public void init(YKCallBack callBack) {
		YKPlatform.calls.add("init");
		callBack.onSuccess(new Bean());
	}
}
