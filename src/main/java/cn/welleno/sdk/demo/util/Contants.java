/*
 * Fixed app credentials; DemoAppTest expects the activation request to carry this appId.
 */
package cn.welleno.sdk.demo.util;

/**
 * 演示游戏在GO平台的应用信息
 */
public class Contants {

	public static final String appId = "100001";
	public static final String appKey = "4fd5a193bf093a0277941f95c42a589a";
}
