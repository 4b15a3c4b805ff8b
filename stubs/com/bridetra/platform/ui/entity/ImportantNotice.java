/*
 * Stand-in for the Duoku platform's important notice com.bridetra.platform.ui.entity.ImportantNotice.
 * Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.ui.entity;

import java.io.Serializable;

public class ImportantNotice implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}
}
