/*
 * Has a static post method that takes a URL and JSON text; its empty body makes every call do
 * nothing.
 */
package com.selvalin.sdk.common.util;

public class PostUtil {

	public static void post(String url, String json) {
	}
	
}
