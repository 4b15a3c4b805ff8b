/*
 * Stand-in for the Duoku platform's floating window base com.bridetra.platform.view.common.FloatWindowBase:
 * the fields SuspensionWindow uses; auto-hide sets the button's docked background.
 */
package com.bridetra.platform.view.common;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

public class FloatWindowBase {

	protected ImageView floatButton;
	protected int btnBackgroundResource;
	protected boolean isShowPopupWindow;
	protected Handler mHandler;
	protected long autoHideDelay = 3000;
	protected Runnable autoHideThread = new Runnable() {
		@Override
		public void run() {
			if (floatButton != null && !isShowPopupWindow) {
				floatButton.setBackgroundResource(btnBackgroundResource);
			}
		}
	};

	public FloatWindowBase(Context context) {
	}
}
