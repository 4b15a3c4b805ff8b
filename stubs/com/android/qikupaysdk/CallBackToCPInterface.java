/* Stand-in for the QiKu pay SDK's pay callback. */
package com.android.qikupaysdk;

public interface CallBackToCPInterface {

	void paySuccess(String result, String resultCode);

	void payFail(String result, String resultCode);
}
