/*
 * Stand-in for the Tencent XG push service's obfuscated class com.tencent.android.tpush.service.b.b:
 * the fields that Runnable c reads.
 */
package com.tencent.android.tpush.service.b;

class b {

	a d;
	Object b;
	Object c;
}
