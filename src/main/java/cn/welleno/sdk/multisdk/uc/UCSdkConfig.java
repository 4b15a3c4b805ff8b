/*
 * Static UC settings: a debug flag and the payment notification address.
 */
package cn.welleno.sdk.multisdk.uc;

public class UCSdkConfig {
	/**
	 * 调试模式
	 */
	public static boolean debugMode = false;
	public static final String NotifyUrl = "http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder4";
}
