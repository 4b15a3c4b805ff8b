/*
 * Runnable that, when run, passes two fields of its held d object, plus null, to a static method
 * of a.
 */
package com.tencent.android.tpush.service.b;

class e implements Runnable {

	final d a_4;

	e(d outer) {
		this.a_4 = outer;
	}

	@Override
	public void run() {
		a.access$4100(this.a_4.b, this.a_4.a_4, null);
	}
}
