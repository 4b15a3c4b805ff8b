/*
 * Key-name constants (code, msg, content, time, ret) plus integer codes, where 1 marks success and
 * 0 marks failure.
 */
package com.selvalin.sdk.common.util;

public class PostResultParams {

	public static final String CODE = "code";
	public static final String MSG = "msg";
	public static final String CONTENT = "content";
	public static final String TIME = "time";
	public static final String RET = "ret";
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	
}
