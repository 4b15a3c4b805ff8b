/*
 * Stand-in for the Anzhi user center SDK (com.anzhi.usercenter.sdk), a sign-in and billing service:
 * the game's side, given at init.
 */
package com.anzhi.usercenter.sdk.inter;

public interface AzOutGameInter {
}
