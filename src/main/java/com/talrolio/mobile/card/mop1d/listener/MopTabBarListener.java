package com.talrolio.mobile.card.mop1d.listener;

/**
 * Told which tab or sort of the offers' tab bar the user picked.
 */
public interface MopTabBarListener {

	void onTabSelected(int tab);

	void onTabSelectedWithTitle(int tab, String title);
}
