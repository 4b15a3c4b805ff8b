package cn.welleno.sdk.gosdk.task;

/**
 * Listener for Pay info
 *
 */
public interface PayInfoListener {

	/**
	 * This callback will be called when got orderNumber successed
	 *
	 * @param orderNumber
	 *            orderNumber
	 */
	public void onGotOrderNumber(String orderNumber);
	
	/**
	 * This callback will be called when got fail
	 * @param code
	 * @param msg
	 */
	public void onGotFail(int code, String msg);

}
