/*
 * Stand-in for the 91 (Nd) platform SDK's NdToolBar (the float button). Called members only.
 */
package com.nd.commplatform.gc.widget;

import android.content.Context;

import com.nd.commplatform.NdCommplatform;

public class NdToolBar {

	public static NdToolBar create(Context context, int place) {
		NdCommplatform.calls.add("create");
		return new NdToolBar();
	}

	public void show() {
		NdCommplatform.calls.add("show");
	}

	public void hide() {
		NdCommplatform.calls.add("hide");
	}

	public void recycle() {
		NdCommplatform.calls.add("recycle");
	}
}
