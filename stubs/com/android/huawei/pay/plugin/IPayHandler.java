/* Stand-in for the Huawei pay SDK's pay callback. */
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {

	void onFinish(Map<String, String> resultMap);
}
