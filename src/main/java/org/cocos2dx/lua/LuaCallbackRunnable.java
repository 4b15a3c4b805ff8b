/*
 * Runnable that passes its stored string to the Lua function whose id is in
 * Cocos2dxActivity._callback, reading that id only when it runs.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class LuaCallbackRunnable implements Runnable {

	final Cocos2dxActivity owner;

	LuaCallbackRunnable(Cocos2dxActivity activity, String dataStr) {
		this.owner = activity;
		this.dataStr = dataStr;
	}

	private final String dataStr;

	@Override
	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Cocos2dxActivity._callback, this.dataStr);
	}

}
