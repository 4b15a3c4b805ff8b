/*
 * Stand-in for the Baofeng game SDK's BFOrientation. Called members only.
 */
package com.baofeng.game.sdk.type;

public enum BFOrientation {
	HORIZONTAL, VERTICAL
}
