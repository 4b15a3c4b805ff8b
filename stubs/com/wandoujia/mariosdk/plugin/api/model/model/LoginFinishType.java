/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service:
 * how sign-in ended.
 */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL
}
