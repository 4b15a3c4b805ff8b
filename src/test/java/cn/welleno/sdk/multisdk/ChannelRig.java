package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.gosdk.util.DecryptUtil;

import gogame.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the channel adapter tests share: the backend stand-in, an activity, the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelRig {

	protected static final String APP_ID = "100001";
	protected BackendServer server;
	protected Activity activity;
	/** What the game heard: "{Key=.., UserOrder=..}" per onSuccess (as it was then), "code msg" per failure. */
	protected final List<String> results = new ArrayList<String>();
	protected final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			// A TreeMap orders the keys, so a Bundle prints the same every time, e.g. "{Key=2001,
			// UserOrder=...}".
			Map<String, Object> data = new TreeMap<String, Object>();
			for (String key : dataInfo.keySet()) {
				data.put(key, dataInfo.get(key));
			}
			results.add(data.toString());
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};
	protected final SDKCallBackListener callBack = (code, msg) -> results.add("callBack " + code + " " + msg);

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The ConfigInfo sdk.properties would give: usesdk, encrypted app id/key/secret, then plain name/value pairs. */
	protected ConfigInfo config(int usesdk, String... plain) {
		Properties p = new Properties();
		p.setProperty("usesdk", String.valueOf(usesdk));
		// For usesdk 16 the encrypted values are app16, key16 and secret16.
		p.setProperty("appid", DecryptUtil.encrypt("app" + usesdk));
		p.setProperty("appkey", DecryptUtil.encrypt("key" + usesdk));
		p.setProperty("AppSecret", DecryptUtil.encrypt("secret" + usesdk));
		// Plain pairs are set last and override these. Passing "AppSecret" replaces secret16, as
		// AmigoGameTest does. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < plain.length; i += 2) {
			p.setProperty(plain[i], plain[i + 1]);
		}
		return ConfigInfo.initConfigBean(activity, p, APP_ID, BackendServer.APPS.get(APP_ID));
	}

	/** Waits for the game's n-th answer and returns it. */
	protected String result(int n) throws Exception {
		// n counts from 1 and across the whole test, so result(3) waits for the third answer
		// overall.
		TestServer.await(() -> results.size() >= n);
		return results.get(n - 1);
	}

	/** The last channel login the backend got. */
	protected JSONObject channelLogin() {
		List<JSONObject> logins = server.requests("IGameActivation");
		// Throws if the backend has had no channel login yet.
		return logins.get(logins.size() - 1);
	}

	/** The order number of the game's n-th answer, which must be Key 2001 with a backend order. */
	protected String order(int n) throws Exception {
		// An order number is APP_ID followed by exactly 18 digits, 24 characters in all.
		Matcher m = Pattern.compile("\\{Key=2001, UserOrder=(" + APP_ID + "\\d{18})\\}").matcher(result(n));
		assertTrue(results.toString(), m.matches());
		return m.group(1);
	}

	/** Pays for a role the backend does not know; returns what the game heard. */
	protected String refusedPay(MultiSDKInterface sdk) throws Exception {
		PayInfo payInfo = payInfo();
		// An empty user id is a role the backend does not know.
		payInfo.getUserInfo().setUserId("");
		sdk.pay(activity, payInfo, listener);
		// Waits for one answer beyond those already heard, whatever its kind.
		return result(results.size() + 1);
	}

	protected void confirmLogout() {
		ShadowDialog.getLatestDialog().findViewById(activity.getResources()
				.getIdentifier("go_bun_logout", "id", activity.getPackageName())).performClick();
	}

	protected UserInfo role() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId("1000");
		userInfo.setNickName("TestRole");
		userInfo.setZoneId(3);
		return userInfo;
	}

	protected PayInfo payInfo() {
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(role());
		payInfo.setProductId("10001");
		payInfo.setProductName("道具");
		payInfo.setProductMsg("一个道具");
		payInfo.setCount(1);
		payInfo.setProductPrice(6);
		payInfo.setAmount(6);
		return payInfo;
	}

	/** payInfo() for this product at 1.13, which is not a whole number of fen in a double. */
	protected PayInfo payInfo(String productName) {
		PayInfo payInfo = payInfo();
		payInfo.setProductName(productName);
		payInfo.setAmount(1.13);
		return payInfo;
	}
}
