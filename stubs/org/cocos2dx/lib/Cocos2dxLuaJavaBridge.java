/*
 * Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxLuaJavaBridge, the way back from Java to Lua.
 * There is no Lua engine here: it records what the Lua function would receive.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

	/** What Lua received, oldest first. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		received.add(value);
		return 0;
	}
}
