/*
 * Stand-in for the GO game SDK's backend (i.welleno.cn and the hosts the SDK's URLs name), which can't be had.
 * A small HTTP server on 127.0.0.1: it answers interface_v2.php?c=...&m=... with the
 * {"state":{"code","msg"},"data":{...}} replies the SDK's tasks parse, computed from the request.
 * It also answers the channel servers' order calls that adapters read: Gionee's /order/create, vivo's /vcoin/trade.
 * Point the SDK at it with the system property gogame.server=http://127.0.0.1:<port>.
 */
package gogame.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {

	/** The games this backend knows: app id to app key. */
	public static final Map<String, String> APPS = new HashMap<String, String>();
	static {
		APPS.put("100001", "4f2a9c1e7b3d8e6a5c0b1d2e3f4a5b6c");	// the demo app
	}

	private final HttpServer server;
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();	// account -> {userId, password}
	private final Map<String, String[]> bindings = new HashMap<String, String[]>();	// platform:uin -> {userId, account}
	private final List<String[]> requests = new ArrayList<String[]>();				// {m, body}
	private final Random random = new Random();
	private int nextUser = 1000;
	private int nextOrder = 1;

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("GO backend stand-in on " + backend.url());
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The value for the gogame.server setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Bodies of the requests received for method m, oldest first. */
	public synchronized List<JSONObject> requests(String m) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String[] r : requests) {
			if (r[0].equals(m)) {
				try {
					list.add(new JSONObject(r[1]));
				} catch (JSONException e) {
					list.add(new JSONObject());
				}
			}
		}
		return list;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		String reply;
		try {
			reply = answer(query.get("c"),
					query.containsKey("m") ? query.get("m") : exchange.getRequestURI().getPath(), body);
		} catch (JSONException e) {
			reply = "{\"state\":{\"code\":0,\"msg\":\"bad request\"}}";
		}
		byte[] out = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	synchronized String answer(String c, String m, String body) throws JSONException {
		if ("/vcoin/trade".equals(m)) {
			body = form(body).toString();	// vivo posts a form: recorded as JSON
		}
		requests.add(new String[] {String.valueOf(m), body});
		if ("/order/create".equals(m)) {
			return gioneeOrder(new JSONObject(body));
		}
		if ("/vcoin/trade".equals(m)) {
			return vivoTrade(new JSONObject(body));
		}
		JSONObject req = new JSONObject(body.length() == 0 ? "{}" : body);
		if (!signed(req)) {
			return state(2, "APP未授权").toString();
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		if ("IGoGame".equals(c) && "ICheckLogin".equals(m)) {
			String[] user = accounts.get(req.optString("ACCOUNT"));
			if (user == null) {
				return state(3, "账号不存在").toString();
			}
			if (!user[1].equals(req.optString("PASSWORD"))) {
				return state(3, "密码错误").toString();
			}
			return ok(new JSONObject().put("user_id", user[0]).put("account", req.optString("ACCOUNT"))
					.put("login_time", now));
		}
		if ("IGoGame".equals(c) && ("IRegister".equals(m) || "IAKeyRegistration".equals(m))) {
			String account = req.optString("ACCOUNT");
			String password = req.optString("PASSWORD");
			if ("IAKeyRegistration".equals(m)) {
				do {
					account = "go" + (100000 + random.nextInt(900000));
				} while (accounts.containsKey(account));
				password = Integer.toString(100000 + random.nextInt(900000), 36);
			} else if (accounts.containsKey(account)) {
				return state(4, "账号已存在").toString();
			}
			String userId = String.valueOf(nextUser++);
			accounts.put(account, new String[] {userId, password});
			return ok(new JSONObject().put("user_id", userId).put("account", account)
					.put("password", password).put("login_time", now));
		}
		if ("IGoOrder".equals(c) && "IGetOrderNumber".equals(m)) {
			if (req.optString("USER_ID").length() == 0) {
				return state(3, "用户不存在").toString();
			}
			String order = req.getString("APPID") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ String.format("%04d", nextOrder++);
			return ok(new JSONObject().put("order_number", order));
		}
		if ("IOtherGame".equals(c) && "IGameActivation".equals(m)) {
			String uin = req.optString("UIN").length() > 0 ? req.optString("UIN") : req.optString("SESSION_ID");
			if (uin.length() == 0) {
				return state(3, "渠道会话无效").toString();
			}
			String key = req.getString("PLATFORM_ID") + ":" + uin;
			String[] user = bindings.get(key);
			if (user == null) {
				user = new String[] {String.valueOf(nextUser++), "go_" + req.getString("PLATFORM_ID") + "_" + uin};
				bindings.put(key, user);
			}
			return ok(new JSONObject().put("user_id", uin).put("go_user_id", user[0])
					.put("go_user_account", user[1]).put("login_time", now)
					.put("session_id", req.optString("SESSION_ID")).put("token", md5(key + now)));
		}
		// IGameActivation, ISaveGameInfo, IGameLogout: recorded and accepted
		return state(1, "成功").toString();
	}

	/** Gionee's order/create: the order is created when it names its order number and is signed. */
	private String gioneeOrder(JSONObject req) throws JSONException {
		if (req.optString("out_order_no").length() == 0 || req.optString("sign").length() == 0) {
			return new JSONObject().put("status", "200010001").put("description", "参数错误").toString();
		}
		return new JSONObject().put("status", "200010000").put("description", "成功")
				.put("api_key", req.optString("api_key")).put("out_order_no", req.getString("out_order_no"))
				.put("submit_time", req.optString("submit_time")).put("order_no", "GN" + req.getString("out_order_no"))
				.toString();
	}

	/** vivo's vcoin/trade: a signed order with its number gets vivo's order number and an access key. */
	private String vivoTrade(JSONObject req) throws JSONException {
		if (req.optString("cpOrderNumber").length() == 0 || req.optString("signature").length() == 0) {
			return new JSONObject().put("respCode", "400").put("respMsg", "参数错误").toString();
		}
		return new JSONObject().put("respCode", "200").put("respMsg", "成功")
				.put("orderNumber", "VV" + req.getString("cpOrderNumber"))
				.put("accessKey", md5(req.getString("cpOrderNumber") + req.getString("signature")))
				.put("orderAmount", req.optString("orderAmount")).toString();
	}

	private static JSONObject form(String body) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					json.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return json;
	}

	/** SIGN = md5(APPID + "APPID=..CHANNEL_ID=..PLATFORM_ID=.." + app key), as SdkBaseInfo.MD5 makes it. */
	private boolean signed(JSONObject req) {
		String appId = req.optString("APPID", null);
		String key = appId == null ? null : APPS.get(appId);
		if (key == null) {
			return false;
		}
		String base = "APPID=" + appId + "CHANNEL_ID=" + req.optString("CHANNEL_ID", "null")
				+ "PLATFORM_ID=" + req.optString("PLATFORM_ID", "null");
		return md5(appId + base + key).equals(req.optString("SIGN"));
	}

	private static JSONObject state(int code, String msg) throws JSONException {
		return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
	}

	private static String ok(JSONObject data) throws JSONException {
		return state(1, "成功").put("data", data).toString();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		return bos.toString("UTF-8");
	}
}
