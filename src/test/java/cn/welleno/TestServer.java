package cn.welleno;

import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.common.http.HttpTask;

import gogame.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for a test and points the SDK's HTTP at it.
 */
public final class TestServer {

	public static BackendServer start() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty(HttpTask.SERVER, server.url());
		return server;
	}

	/** Runs the main looper until the condition holds (requests run on background threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
