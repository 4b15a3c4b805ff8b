/*
 * Stand-in for the Duoku platform's usage statistics com.bridetra.platform.statistics.StatisticsManager:
 * reports nothing. Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.statistics;

import android.content.Context;

public class StatisticsManager {

	private static final StatisticsManager instance = new StatisticsManager();

	public static StatisticsManager getInstance() {
		return instance;
	}

	public void setActionCode(String actionCode) {
	}

	public void report(Context context, String event) {
	}
}
