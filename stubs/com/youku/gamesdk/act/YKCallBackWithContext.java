/*
 * Stand-in for the Youku game SDK's YKCallBackWithContext (the float window's switch account). Called members only.
 */
package com.youku.gamesdk.act;

import android.content.Context;

public interface YKCallBackWithContext {
	void callback(Context context);
}
