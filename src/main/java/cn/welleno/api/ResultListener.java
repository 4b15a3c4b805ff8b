package cn.welleno.api;

import android.os.Bundle;

/**
 * 结果回调
 */
public interface ResultListener {
	/**
	 * 成功
	 * @param dataInfo 返回的数据
	 */
	void onSuccess(Bundle dataInfo);
	/**
	 * 失败
	 * @param code 返回的码值
	 * @param msg 失败返回的信息
	 */
	void onFailture(int code, String msg);
}
