/*
 * Stand-in for the Youku game SDK's Bean: what its callbacks answer with. Called members only.
 */
package com.youku.gamesdk.data;

public class Bean {
}
