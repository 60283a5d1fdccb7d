package com.talrolio.mobile.common.appmessaging.helper;

/**
 * The badge ("wink") of a navigation menu item: how many new things wait behind it, and whether
 * it marks an app message on the menu.
 */
public class WinkDetail {

	private int count;

	private boolean menuMessage;

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public boolean isMenuMessage() {
		return menuMessage;
	}

	public void setMenuMessage(final boolean menuMessage) {
		this.menuMessage = menuMessage;
	}
}
