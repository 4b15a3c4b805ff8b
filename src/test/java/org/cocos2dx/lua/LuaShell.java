package org.cocos2dx.lua;

import android.content.Intent;

import cn.welleno.sdk.demo.DemoDevice;

import gogame.backend.BackendServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game shell on the demo's device under Robolectric against the backend stand-in and plays the Lua side
 * and the player's screen steps, one after another:
 * mvn -B -q test -Dtest=LuaShell -Dlua.steps="6; 2; click bun_registerIK; click bun_register_intoGame; ..."
 * A step that starts with a digit is a luaCall ("status#@$args"); the others are DemoDevice's steps. After each it
 * prints what the call returns, the screen, and what Lua received.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaShell {

	@Test
	public void play() throws Exception {
		BackendServer server = DemoDevice.startBackend();
		DemoDevice device = new DemoDevice();
		Cocos2dxActivity.setCallbackF(1);
		device.launch(new Intent(RuntimeEnvironment.getApplication(), Cocos2dxActivity.class));
		show(device);
		// Steps are separated by ";", so one step cannot contain ";"; without -Dlua.steps this
		// default list runs.
		for (String step : System.getProperty("lua.steps", "6; 17; 13; 12; 15; 1#@$localhost").split(";")) {
			step = step.trim();
			// Blank pieces from a trailing or doubled ";" are skipped.
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			// Only the first character picks the route, so a device step that starts with a digit
			// would go to luaCall.
			if (Character.isDigit(step.charAt(0))) {
				System.out.println("luaCall(\"" + step + "\") returns \"" + Cocos2dxActivity.luaCall(step) + "\"");
				device.settle();
			} else {
				device.step(step);
			}
			show(device);
		}
		server.stop();
	}

	private static void show(DemoDevice device) {
		System.out.println(device.screen());
		// Printing and clearing happen under one lock, so anything added to the list under that
		// lock is printed before it is cleared.
		synchronized (Cocos2dxLuaJavaBridge.received) {
			for (String received : Cocos2dxLuaJavaBridge.received) {
				System.out.println("Lua <- " + received);
			}
			// Each show prints only what Lua received since the previous show.
			Cocos2dxLuaJavaBridge.received.clear();
		}
	}
}
