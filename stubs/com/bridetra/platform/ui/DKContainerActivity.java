/*
 * Stand-in for the Duoku platform's page container com.bridetra.platform.ui.DKContainerActivity
 * (user center, messages, gifts, activities, web pages): an empty activity.
 */
package com.bridetra.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
