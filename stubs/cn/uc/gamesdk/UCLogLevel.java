/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: log levels.
 */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
