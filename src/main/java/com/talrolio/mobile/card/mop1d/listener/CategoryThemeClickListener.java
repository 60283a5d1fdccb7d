package com.talrolio.mobile.card.mop1d.listener;

/**
 * Told when the user taps a block's category or theme, by its code.
 */
public interface CategoryThemeClickListener {

	void onCategoryClick(String category);

	void onThemeClick(String theme);
}
