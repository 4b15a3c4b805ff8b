/*
 * Computes the vivo payment signature and builds the URL-encoded request body. paraFilter keeps
 * the usable parameters in key order, and createLinkString joins them as key=value pairs, with or
 * without URL encoding. buildReq signs the filtered map with getVivoSign before adding the
 * signature fields, so the signature never covers itself.
 */
package cn.welleno.sdk.multisdk.vivo;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo支付签名：去掉空值与signature、signMethod后按参数名排序，以key=value&拼接，
 * 接上"&"+md5(cpKey)后取md5
 */
public class VivoSignUtils {
	public static final String SIGNATURE = "signature";
	public static final String SIGN_METHOD = "signMethod";

	public static String getVivoSign(Map<String, String> para, String key) {
		// Example: {b:"2", a:"1", signature:"x", c:""} reduces to "a=1&b=2", and the MD5 is taken
		// of "a=1&b=2&" followed by md5(key).
		return Utils.getMD5(createLinkString(paraFilter(para), false) + "&" + Utils.getMD5(key));
	}

	/**
	 * 生成vivo下单请求体（参数值URL编码），签名按参数重新计算
	 */
	public static String buildReq(Map<String, String> para, String key) {
		Map<String, String> req = paraFilter(para);
		// Signing req rather than para means the signature covers exactly the pairs that are sent,
		// minus the two entries added here.
		req.put(SIGNATURE, getVivoSign(req, key));
		req.put(SIGN_METHOD, "MD5");
		return createLinkString(req, true);
	}

	private static Map<String, String> paraFilter(Map<String, String> para) {
		// TreeMap orders keys by case-sensitive String order, so uppercase names sort before
		// lowercase ones.
		Map<String, String> result = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : para.entrySet()) {
			String value = entry.getValue();
			if (value != null && value.length() > 0 && !SIGNATURE.equalsIgnoreCase(entry.getKey())
					&& !SIGN_METHOD.equalsIgnoreCase(entry.getKey())) {
				result.put(entry.getKey(), value);
			}
		}
		return result;
	}

	private static String createLinkString(Map<String, String> para, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : para.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(entry.getKey()).append('=')
						.append(encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue());
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported on Java, so this branch is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
