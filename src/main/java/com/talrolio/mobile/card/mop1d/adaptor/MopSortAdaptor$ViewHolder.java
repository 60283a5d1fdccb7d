package com.talrolio.mobile.card.mop1d.adaptor;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * A view holder defining all the views associated with this object type.
 */
class MopSortAdaptor$ViewHolder {
	/**
	 * Filled by createViewHolder and kept in the row tag to avoid repeated view lookups.
	 */
	protected ImageView logoView;
	protected TextView redemptionTypeView;
	protected TextView merchantNameView;
	protected TextView descriptionView;
	protected TextView endDateView;
	protected TextView separatorView;
	protected ImageView saveImageView;
}
