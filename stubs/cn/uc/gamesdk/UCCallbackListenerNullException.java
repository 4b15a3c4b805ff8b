/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: thrown when the game passes no callback.
 */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
