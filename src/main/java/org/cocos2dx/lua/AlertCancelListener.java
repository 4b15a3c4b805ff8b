package org.cocos2dx.lua;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {

	final AlertRunnable owner;

	AlertCancelListener(AlertRunnable alertrunnable, String string) {
		this.owner = alertrunnable;
		this.tag = string;
	}

	private final String tag;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Cocos2dxActivity._instance.callback(Cocos2dxActivity.DIALOGCANCEL, this.tag);
		dialogInterface.cancel();
	}

}
