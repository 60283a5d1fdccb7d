package com.talrolio.mobile.bank.ui.refreshableListView;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListViewRefresh;

/**
 * A list that loads more rows when scrolled to its end and may be refreshed; its screen listens.
 */
public class RefreshableListView extends StickyListHeadersListViewRefresh {

	/** The screen of a refreshable list. */
	public interface IRefreshableListViewListener {

		void onRefresh();

		void onLoadMore();
	}

	public RefreshableListView(final Context context) {
		super(context);
	}

	public RefreshableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
