/*
 * Stand-in for the Duoku platform's floating window menu item com.bridetra.platform.ui.entity.BadgeItem:
 * a name and a value (a count, url or bar name). Written from its caller (SuspensionWindow).
 */
package com.bridetra.platform.ui.entity;

public class BadgeItem {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
