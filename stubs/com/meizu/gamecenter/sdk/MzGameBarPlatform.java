/* Stand-in for the Meizu game center SDK's floating bar: records what it is asked in MzGameCenterPlatform.calls. */
package com.meizu.gamecenter.sdk;

import android.app.Activity;

public class MzGameBarPlatform {

	public MzGameBarPlatform(Activity activity, int position) {
	}

	public void showGameBar() {
		MzGameCenterPlatform.calls.add("showGameBar");
	}

	public void onActivityResume() {
		MzGameCenterPlatform.calls.add("onActivityResume");
	}

	public void onActivityPause() {
		MzGameCenterPlatform.calls.add("onActivityPause");
	}

	public void onActivityDestroy() {
		MzGameCenterPlatform.calls.add("onActivityDestroy");
	}
}
