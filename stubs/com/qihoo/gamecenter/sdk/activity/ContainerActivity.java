/*
 * Stand-in for the 360 game SDK's (com.qihoo.gamecenter.sdk) screen holder: the adapter names it in its
 * Intents; the stand-in Matrix answers those Intents itself, so it is never started.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
