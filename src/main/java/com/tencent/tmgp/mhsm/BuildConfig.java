package com.tencent.tmgp.mhsm;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
