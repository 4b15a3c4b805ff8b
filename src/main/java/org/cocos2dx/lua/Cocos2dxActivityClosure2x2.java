package org.cocos2dx.lua;

import android.content.DialogInterface;

class Cocos2dxActivityClosure2x2 implements DialogInterface.OnClickListener {

	final AlertRunnable owner;

	Cocos2dxActivityClosure2x2(AlertRunnable alertrunnable, String string) {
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
