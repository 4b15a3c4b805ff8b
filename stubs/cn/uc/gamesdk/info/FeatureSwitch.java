/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service: the SDK's switches.
 */
package cn.uc.gamesdk.info;

public class FeatureSwitch {

	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
