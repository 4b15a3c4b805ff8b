/* Stand-in for the PPTV game SDK's settings (the game's currency). */
package com.pptv.vassdk.agent.utils;

public class CfgUtil {

	public static void setCurrencyName(String currencyName) {
	}

	public static void setCurrencyRate(float currencyRate) {
	}
}
