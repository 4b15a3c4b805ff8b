/*
 * Stand-in for the Wandoujia game SDK (com.wandoujia.mariosdk), a sign-in and billing service:
 * a pay's result.
 */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
}
