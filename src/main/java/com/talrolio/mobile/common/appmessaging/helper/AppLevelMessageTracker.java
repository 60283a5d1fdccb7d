package com.talrolio.mobile.common.appmessaging.helper;

/**
 * Tracks that the app's messages on the navigation menu were seen: those of the main items when
 * the menu opens, those of an item's sub-items when the item opens.
 */
public interface AppLevelMessageTracker {

	void trackMainItemViews();

	void trackSubItemViews(String key);
}
