/*
 * Stand-in for the Downjoy SDK (com.downjoy), a sign-in and billing service: told when init is done.
 */
package com.downjoy;

public interface InitListener {

	void onInitComplete();
}
