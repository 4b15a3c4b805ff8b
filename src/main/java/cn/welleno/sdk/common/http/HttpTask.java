/*
 * Sends one JSON body by HTTP POST on a background thread and hands the reply text to an
 * HttpListener on the main thread. doPost stores the listener, rewrites the URL through toServer
 * and starts the AsyncTask. doInBackground returns the body on HTTP 200, or null on any other
 * status or error. onPostExecute or onCancelled then forwards the outcome to the listener. Because
 * AsyncTask runs only once, each request needs a new HttpTask.
 */
package cn.welleno.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST方式向服务端提交JSON数据的异步任务
 * 
 * 设置系统属性 gogame.server（如 http://127.0.0.1:8080）后，所有请求改发到该地址，路径与参数不变。
 */
public class HttpTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "GameSDK_Http";
	public static final String SERVER = "gogame.server";
	/**
	 * In milliseconds. It is applied to both the connect and the read phase, so one request can
	 * wait up to about 30 seconds in total.
	 */
	private static final int TIMEOUT = 15000;
	private HttpListener listener;

	/**
	 * The context is not stored or used.
	 */
	public HttpTask(Context context) {
	}

	/**
	 * 发起POST请求
	 * 
	 * @param url 请求地址
	 * @param json 提交的JSON数据
	 * @param listener 回调
	 */
	public void doPost(String url, String json, HttpListener listener) {
		// Must be set before execute, because the result arrives through this field.
		this.listener = listener;
		execute(toServer(url), json);
	}

	/**
	 * 按设置改写请求地址的协议、主机和端口
	 */
	public static String toServer(String url) {
		String server = System.getProperty(SERVER);
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// A null body is sent as zero bytes rather than failing.
			out.write(params[1] == null ? new byte[0] : params[1].getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is logged and returned as null, which the listener sees
			// exactly like a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.showLog(Utils.ERROE, TAG, "HttpTask||responseCode=" + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8, whatever charset the server declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Utils.showLog(Utils.ERROE, TAG, "HttpTask||" + e);
			return null;
		} finally {
			// The connection is released on success, on a non-200 status and on an exception
			// alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread, so listeners may touch the UI. The result is null for every
		// failure.
		if (listener != null) {
			listener.onResponse(result);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after the task is cancelled, so a listener
		// gets exactly one of the two callbacks.
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
