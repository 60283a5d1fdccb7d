package com.talrolio.mobile.card.navigation;

/**
 * Marks a screen over which a swipe does not open the menu (maps, tours).
 */
public interface NoSwipeOpenMenu {
}
