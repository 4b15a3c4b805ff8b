/*
 * Stand-in for the Downjoy SDK (com.downjoy), a sign-in and billing service: the game's callback.
 */
package com.downjoy;

public interface CallbackListener<T> {

	void callback(int code, T data);
}
