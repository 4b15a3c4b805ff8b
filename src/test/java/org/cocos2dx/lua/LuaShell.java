package org.cocos2dx.lua;

import cn.welleno.TestServer;

import gogame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game shell under Robolectric against the backend stand-in and plays the Lua side:
 * mvn -B -q test -Dtest=LuaShell
 * What comes back to Lua is printed by the Cocos2dxLuaJavaBridge stand-in ("Lua function 1 <- ...").
 */
@RunWith(RobolectricTestRunner.class)
public class LuaShell {

	@Test
	public void play() throws Exception {
		BackendServer server = TestServer.start();
		Cocos2dxActivity.setCallbackF(1);
		Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		TestServer.await(() -> !server.requests("IGameActivation").isEmpty());
		for (String call : new String[] {"6", "17", "13", "12", "15", "1#@$localhost"}) {
			System.out.println("luaCall(\"" + call + "\") returns \"" + Cocos2dxActivity.luaCall(call) + "\"");
		}
		server.stop();
	}
}
