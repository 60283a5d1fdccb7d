package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

import android.support.v7.widget.RecyclerView;

/**
 * Builds the sticky headers of a list: its adapter, its view and the headers' adapter.
 */
public class StickyHeadersCreator {

	private RecyclerView.Adapter<?> adapter;
	private RecyclerView recyclerView;
	private StickyHeadersAdapterInterface headerAdapter;

	public StickyHeadersCreator setAdapter(final RecyclerView.Adapter<?> adapter) {
		this.adapter = adapter;
		return this;
	}

	public StickyHeadersCreator setRecyclerView(final RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		return this;
	}

	public StickyHeadersCreator setHeaderAdapter(final StickyHeadersAdapterInterface headerAdapter) {
		this.headerAdapter = headerAdapter;
		return this;
	}

	/** @return the decoration that draws the headers (add it to the list's view) */
	public StickyHeadersItemDecorator build() {
		if (adapter == null || recyclerView == null || headerAdapter == null) {
			throw new IllegalStateException("The adapter, the list and the header adapter are needed");
		}
		return new StickyHeadersItemDecorator(adapter, headerAdapter);
	}
}
