package cn.welleno.sdk.multisdk._360;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.util.DecryptUtil;

import gogame.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** What the channel adapters' tests share: the backend stand-in, an activity, the listeners' answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelCase {

	public static final String APP_ID = "100001";
	protected BackendServer server;
	protected Activity activity;
	/** "UserId Account" for a sign-in, "Key UserOrder" for a pay, "code msg" for the rest. */
	protected final List<String> results = new ArrayList<String>();
	protected final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle data) {
			results.add(data.containsKey("Key") ? data.getInt("Key") + " " + data.getString("UserOrder")
					: data.getString("UserId") + " " + data.getString("Account"));
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};
	protected final SDKCallBackListener callBack = (code, msg) -> results.add(code + " " + msg);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The ConfigInfo that sdk.properties with this usesdk gives. */
	protected ConfigInfo config(int usesdk) {
		Properties p = new Properties();
		p.setProperty("usesdk", String.valueOf(usesdk));
		p.setProperty("appid", DecryptUtil.encrypt("1001"));
		p.setProperty("appkey", DecryptUtil.encrypt("channel-key"));
		p.setProperty("AppSecret", DecryptUtil.encrypt("channel-secret"));
		p.setProperty("gameName", "Demo");
		p.setProperty("cpId", "11");
		p.setProperty("gameId", "22");
		p.setProperty("serverSeqNum", "33");
		p.setProperty("merchantId", "44");
		return ConfigInfo.initConfigBean(activity, p, APP_ID, BackendServer.APPS.get(APP_ID));
	}

	/** The channel user went to the backend and the listener got the GO account it bound. */
	protected void assertLoggedIn(int usesdk, String channelUser) throws Exception {
		TestServer.await(() -> !results.isEmpty());
		assertEquals("1000 go_" + usesdk + "_" + channelUser, results.get(0));
	}

	/** Awaits the results' n-th entry, the backend's order (Key 2001), and returns the order number. */
	protected String awaitOrder(int n) throws Exception {
		TestServer.await(() -> results.size() > n);
		String order = results.get(n).substring(5);
		assertEquals("2001 " + order, results.get(n));
		assertEquals(APP_ID, order.substring(0, 6));
		return order;
	}

	protected UserInfo role() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId("1000");
		userInfo.setNickName("TestRole");
		userInfo.setGame_grade(20);
		userInfo.setZoneId(1);
		return userInfo;
	}

	protected PayInfo payInfo(String productName) {
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(role());
		payInfo.setProductId("10001");
		payInfo.setProductName(productName);
		payInfo.setAmount(1.13);
		return payInfo;
	}
}
