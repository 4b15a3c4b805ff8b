/*
 * Negative-button listener for a dialog. It sends DIALOGCANCEL with its tag through the running
 * activity's Lua callback, then cancels the dialog, so any cancel listener on that dialog also
 * fires.
 */
package org.cocos2dx.lua;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {

	final AlertRunnable owner;

	AlertCancelListener(AlertRunnable owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	private final String tag;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Cocos2dxActivity._instance.callback(Cocos2dxActivity.DIALOGCANCEL, this.tag);
		dialogInterface.cancel();
	}

}
