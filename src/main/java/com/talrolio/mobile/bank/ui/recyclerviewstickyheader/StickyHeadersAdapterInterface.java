package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The headers of a list's sections (StickyHeadersItemDecorator): rows whose header ids are the
 * same make one section, shown under one header.
 */
public interface StickyHeadersAdapterInterface {

	/** @return a new header view's holder */
	RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

	/** Shows the header of the row at the position. */
	void bindHeader(RecyclerView.ViewHolder viewHolder, int position);

	/** @return the id of the header of the row at the position */
	long getItemId(int position);
}
