/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: screen orientations.
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
