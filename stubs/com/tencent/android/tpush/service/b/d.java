/*
 * Stand-in for the Tencent XG push service's obfuscated class com.tencent.android.tpush.service.b.d:
 * the fields that Runnable e reads.
 */
package com.tencent.android.tpush.service.b;

class d {

	Object b;
	Object a_4;
}
