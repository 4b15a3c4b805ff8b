/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: the game's callback.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
