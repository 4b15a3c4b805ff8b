/*
 * Stand-in for the Duoku platform's popup com.bridetra.platform.view.common.PopupDialog: a PopupWindow
 * holding the given view. Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.view.common;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopupDialog extends PopupWindow {

	public PopupDialog(Context context, View contentView) {
		super(contentView);
	}
}
