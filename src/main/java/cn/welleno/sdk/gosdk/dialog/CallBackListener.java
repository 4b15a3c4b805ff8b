/*
 * Callback interface letting a dialog ask its owner to retry.
 */
package cn.welleno.sdk.gosdk.dialog;

public interface CallBackListener {
	
	/**
	 * try again
	 */
	public void tryAgain();

}
