/* Stand-in for the Coolpad account SDK's game assist (floating) bar: records what it is asked in Coolcloud.calls. */
package com.coolcloud.uac.android.api.gameassist;

import com.coolcloud.uac.android.api.Coolcloud;

public class GameAssistApi {

	public void setTransparency(double transparency) {
	}

	public void setIsShowAssist(boolean show) {
		Coolcloud.calls.add("setIsShowAssist " + show);
	}

	public void onResume() {
		Coolcloud.calls.add("assist onResume");
	}

	public void onPause() {
		Coolcloud.calls.add("assist onPause");
	}
}
