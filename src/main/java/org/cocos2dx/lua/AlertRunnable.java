/*
 * Shows a confirm dialog titled with the tips; both button listeners receive this runnable and the
 * tag.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;

/**
 * 确认对话框（showConfirm）：确定、取消回调LUA
 */
class AlertRunnable implements Runnable {

	private final String tips;
	private final String tag;

	AlertRunnable(String tips, String tag) {
		this.tips = tips;
		this.tag = tag;
	}

	@Override
	public void run() {
		// Requires Cocos2dxActivity._instance and a Looper thread.
		new AlertDialog.Builder(Cocos2dxActivity._instance).setTitle(this.tips)
				.setPositiveButton("确定", new AlertOkListener(this, this.tag))
				.setNegativeButton("取消", new AlertCancelListener(this, this.tag))
				.create().show();
	}

}
