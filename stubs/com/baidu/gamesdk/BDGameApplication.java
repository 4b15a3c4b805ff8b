/*
 * Stand-in for the Baidu game SDK's Application base class (com.baidu.gamesdk.BDGameApplication),
 * which the demo app's GameApplication extends. A plain Application: the real one only set up Baidu's SDK.
 */
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameApplication extends Application {
}
