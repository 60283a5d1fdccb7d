package com.talrolio.mobile.card.mop1d.listener;

/**
 * Told which of the offers list's top tabs (257 deals home, 259 categories, 260 saved, ...) to
 * show.
 */
public interface MopTopNavSelectorListener {

	void onTopNavSelected(int topNavId);
}
