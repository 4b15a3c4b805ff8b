/*
 * Sends one blocking POST with a UTF-8 body and returns the whole response, read as UTF-8 text,
 * with 15-second connect and read timeouts.
 */
package cn.welleno.sdk.multisdk.Amigo;

import cn.welleno.sdk.common.http.HttpTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步POST请求（在子线程中调用），与HttpTask一样按gogame.server设置改写请求地址
 */
public class HttpUtils {
    private static final int TIMEOUT = 15000;

    public static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpTask.toServer(url)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For a status of 400 or above, getInputStream throws, so error responses reach the
            // caller as an exception rather than as a body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1;) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toString("UTF-8");
        } finally {
            // Runs both on success and on any exception thrown above.
            conn.disconnect();
        }
    }
}
