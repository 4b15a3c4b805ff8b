package cn.welleno.sdk.demo;

import gogame.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app under Robolectric against the backend stand-in and plays the player's steps:
 * mvn -B -q test -Dtest=DemoHost -Ddemo.steps="wait 2; click bun_login; type et_account me@go.cn; ..."
 * (steps: click ID, type ID TEXT, back, ok, cancel, wait SECONDS). It prints the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHost {

	static BackendServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = DemoDevice.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		DemoDevice device = new DemoDevice();
		device.launch();
		System.out.println(device.screen());
		// An unset property gives "", and empty pieces between semicolons are skipped, so with no
		// steps only the launch screen is printed.
		for (String step : System.getProperty("demo.steps", "").split(";")) {
			if (step.trim().length() > 0) {
				System.out.println("> " + step.trim());
				device.step(step.trim());
				System.out.println(device.screen());
			}
		}
	}
}
