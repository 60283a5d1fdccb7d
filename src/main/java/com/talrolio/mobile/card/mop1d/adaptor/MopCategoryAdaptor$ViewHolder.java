package com.talrolio.mobile.card.mop1d.adaptor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views of one category_theme_item_block row, kept as the row's tag.
 */
class MopCategoryAdaptor$ViewHolder {
	protected ImageView thumbnail;
	protected TextView name;
	protected TextView allName;

	protected LinearLayout categoryContainer;
	protected LinearLayout allContainer;

	protected RelativeLayout rootLayout;

}
