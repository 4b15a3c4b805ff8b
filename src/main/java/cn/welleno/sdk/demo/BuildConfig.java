package cn.welleno.sdk.demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
