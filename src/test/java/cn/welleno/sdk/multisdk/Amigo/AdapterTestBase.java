package cn.welleno.sdk.multisdk.Amigo;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.TestServer;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.gosdk.util.DecryptUtil;

import gogame.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/** Shared set-up of the channel adapter tests: backend stand-in, activity, the adapter as SdkUtil makes it. */
public abstract class AdapterTestBase {

	protected static final String APP_ID = "100001";
	protected static final String APP_KEY = BackendServer.APPS.get(APP_ID);
	protected BackendServer server;
	protected Activity activity;
	/** What the game heard: "UserId Account", "Key UserOrder", "code msg". */
	protected final List<String> results = new ArrayList<String>();

	protected final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle b) {
			results.add(b.containsKey("Key") ? b.getInt("Key") + " " + b.getString("UserOrder")
					: b.getString("UserId") + " " + b.getString("Account"));
		}

		@Override
		public void onFailture(int code, String msg) {
			results.add(code + " " + msg);
		}
	};

	protected final SDKCallBackListener callBack = new SDKCallBackListener() {
		@Override
		public void onCallBack(int code, String msg) {
			results.add("callback " + code + " " + msg);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The adapter SdkUtil.initSdk makes from this sdk.properties. */
	@SuppressWarnings("unchecked")
	protected <T> T create(int usesdk, String appid, String appkey, String appSecret) throws Exception {
		Properties p = new Properties();
		p.setProperty("usesdk", String.valueOf(usesdk));
		p.setProperty("appid", DecryptUtil.encrypt(appid));
		p.setProperty("appkey", DecryptUtil.encrypt(appkey));
		p.setProperty("AppSecret", DecryptUtil.encrypt(appSecret));
		p.setProperty("cpId", "301");
		p.setProperty("gameId", "302");
		p.setProperty("serverSeqNum", "303");
		p.setProperty("merchantId", "304");
		SdkUtil sdkUtil = new SdkUtil(activity);
		Field pro = SdkUtil.class.getDeclaredField("pro");
		pro.setAccessible(true);
		pro.set(sdkUtil, p);
		return (T) sdkUtil.initSdk(activity, APP_ID, APP_KEY);
	}

	protected void await(int n) throws InterruptedException {
		TestServer.await(() -> results.size() >= n);
	}

	/** PLATFORM_ID UIN SESSION_ID of the channel login the backend got. */
	protected String activation() throws Exception {
		JSONObject r = server.requests("IGameActivation").get(0);
		return r.getString("PLATFORM_ID") + " " + r.optString("UIN") + " " + r.optString("SESSION_ID");
	}

	/** The last request to the path, its fields sorted by name, without those dropped. */
	protected TreeMap<String, String> lastRequest(String path, String... drop) throws Exception {
		List<JSONObject> requests = server.requests(path);
		JSONObject request = requests.get(requests.size() - 1);
		TreeMap<String, String> fields = new TreeMap<String, String>();
		for (Iterator<String> it = request.keys(); it.hasNext();) {
			String key = it.next();
			fields.put(key, request.getString(key));
		}
		fields.keySet().removeAll(Arrays.asList(drop));
		return fields;
	}

	/** The order number of the game's 2001 result. */
	protected String order() {
		for (String r : results) {
			if (r.startsWith("2001 ")) {
				return r.substring(5);
			}
		}
		return null;
	}

	protected void confirmLogoutDialog() {
		ShadowDialog.getLatestDialog().findViewById(activity.getResources()
				.getIdentifier("go_bun_logout", "id", activity.getPackageName())).performClick();
	}

	protected static UserInfo role() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId("1000");
		userInfo.setNickName("Role");
		userInfo.setGame_grade(20);
		userInfo.setZoneId(1);
		userInfo.setZoneName("1");
		return userInfo;
	}

	protected static PayInfo payInfo(String productName, double amount) {
		PayInfo payInfo = new PayInfo();
		payInfo.setUserInfo(role());
		payInfo.setProductId("10001");
		payInfo.setProductName(productName);
		payInfo.setAmount(amount);
		return payInfo;
	}
}
