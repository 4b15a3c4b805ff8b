package cn.welleno;

import static org.junit.Assert.assertTrue;

import cn.welleno.sdk.common.http.HttpTask;

import gogame.backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for a test and points the SDK's HTTP at it.
 */
public final class TestServer {

	public static BackendServer start() throws Exception {
		// Port 0 lets the OS pick a free port.
		BackendServer server = BackendServer.start(0);
		// Set after start so the URL carries the chosen port. As a system property it stays in
		// force until the next start or replying call.
		System.setProperty(HttpTask.SERVER, server.url());
		return server;
	}

	/** Points the SDK's HTTP at a server that answers every request with this body (a broken backend); stop it after. */
	public static HttpServer replying(String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The length is sent in bytes, not chars, so non-ASCII bodies are not cut short.
			byte[] out = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		System.setProperty(HttpTask.SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Runs the main looper until the condition holds (requests run on background threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Ten-second limit. The main looper is idled on each pass so callbacks posted back from
		// background threads can run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
