/*
 * Stand-in for the Tencent XG push service's obfuscated class com.tencent.android.tpush.service.b.a,
 * which can't be had: the two static accessors that the service's Runnables c and e call. Plain: the push
 * service's work (reporting to Tencent's servers) is not rebuilt.
 */
package com.tencent.android.tpush.service.b;

class a {

	static void access$4000(a service, Object b, Object c) {
	}

	static void access$4100(Object b, Object a_4, Object c) {
	}
}
