/*
 * Positive-button listener for a dialog. It sends DIALOGOK with its tag through the running
 * activity's Lua callback and leaves dismissal to the dialog's default button handling.
 */
package org.cocos2dx.lua;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

	final AlertRunnable owner;

	AlertOkListener(AlertRunnable owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	private final String tag;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Cocos2dxActivity._instance.callback(Cocos2dxActivity.DIALOGOK, this.tag);
	}

}
