/*
 * Holds the server callback address passed to the game center SDK for payment notifications.
 */
package cn.welleno.sdk.multisdk.oppo;

public class OppoContants {

    public static final String PAY_URL = "http://203.0.113.10/GGame/interface_v2.php?c=IOtherOrder&m=ICallbackOrder5";
}
