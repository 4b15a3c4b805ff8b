/*
 * Stand-in for the Baofeng game SDK's BFCallbackListenerNullException. Called members only.
 */
package com.baofeng.game.sdk.exception;

public class BFCallbackListenerNullException extends Exception {
}
