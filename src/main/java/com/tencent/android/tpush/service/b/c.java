/*
 * Runnable that, when run, passes three fields of its held b object to a static method of a.
 */
package com.tencent.android.tpush.service.b;

class c implements Runnable {

	final b a_4;

	c(b outer) {
		this.a_4 = outer;
	}

	@Override
	public void run() {
		a.access$4000(this.a_4.d, this.a_4.b, this.a_4.c);
	}
}
