package com.talrolio.mobile.card.mop1d.adaptor;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * A view holder defining all the views associated with this object type.
 */
class MopSearchAdaptor$ViewHolder {
	/**
	 * Filled by createViewHolder and stored as the row's tag, so a recycled row reuses these
	 * references.
	 */
	protected ImageView logoView;
	protected TextView redemptionTypeView;
	protected TextView merchantNameView;
	protected TextView descriptionView;
	protected TextView endDateView;
	protected TextView separatorView;
	protected ImageView saveImageView;
}
