/*
 * Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxHelper.
 * There is no GL thread here: runOnGLThread runs the task at once on the calling thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	public static void runOnGLThread(Runnable runnable) {
		// Cocos2d-x queues the task for its GL thread; this stub runs it before returning.
		runnable.run();
	}
}
