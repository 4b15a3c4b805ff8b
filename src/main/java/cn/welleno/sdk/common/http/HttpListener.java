package cn.welleno.sdk.common.http;

/**
 * Http请求回调
 */
public interface HttpListener {

	/**
	 * @param response 服务端返回内容，请求失败时为null
	 */
	void onResponse(String response);

	void onCancelled();
}
