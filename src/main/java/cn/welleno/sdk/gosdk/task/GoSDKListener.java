package cn.welleno.sdk.gosdk.task;

/**
 * Listener for SDK initialization
 *
 */
public interface GoSDKListener {

	/**
	 * This callback will be called when game activation succeeded/failed
	 *
	 * @param code
	 *            state code from the server
	 * @param msg
	 *            state message from the server
	 */
	public void onGameActivation(int code, String msg);
	
	/**
	 * called when the request fails
	 * @param code
	 * @param msg
	 */
	public void onGotFail(int code, String msg);

}
