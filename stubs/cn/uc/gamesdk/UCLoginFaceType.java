/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: sign-in screen kinds.
 */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
