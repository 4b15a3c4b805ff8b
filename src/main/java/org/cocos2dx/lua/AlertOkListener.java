package org.cocos2dx.lua;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

	final AlertRunnable owner;

	AlertOkListener(AlertRunnable alertrunnable, String string) {
		this.owner = alertrunnable;
		this.tag = string;
	}

	private final String tag;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Cocos2dxActivity._instance.callback(Cocos2dxActivity.DIALOGOK, this.tag);
	}

}
