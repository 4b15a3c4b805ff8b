package cn.welleno.sdk.common;

import android.app.Application;

/**
 * sdk application
 * 
 */

public class GoGameApplication extends Application {
}
