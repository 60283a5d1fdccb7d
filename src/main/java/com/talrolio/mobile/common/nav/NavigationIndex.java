package com.talrolio.mobile.common.nav;

/**
 * Where the screen shown stands in the navigation menu: its group (the main index) and its
 * section in the group. -1 while no screen of the menu is shown.
 */
public final class NavigationIndex {

	private static int mainIndex = -1;

	private static int subIndex = -1;

	private NavigationIndex() {
	}

	public static int getMainIndex() {
		return mainIndex;
	}

	public static int getSubIndex() {
		return subIndex;
	}

	/** Selects the group, with no section of it. */
	public static void setIndex(final int group) {
		setIndex(group, -1);
	}

	public static void setIndex(final int group, final int section) {
		mainIndex = group;
		subIndex = section;
	}
}
