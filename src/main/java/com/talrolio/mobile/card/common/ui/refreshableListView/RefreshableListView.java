package com.talrolio.mobile.card.common.ui.refreshableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more items when it is scrolled to its end (while loading more
 * is enabled), and to refresh when it is pulled down at its top.
 */
public class RefreshableListView extends ListView {

	/** Told to refresh the list, or to load more of it. */
	public interface IRefreshableListViewListener {

		void onRefresh();

		void onLoadMore();
	}

	/** Told how the list scrolls. */
	public interface OnAlertBadgeScrollListener extends AbsListView.OnScrollListener {

		/** @param scrollOff the row at the list's top, which scrolling moves off */
		void onAlertBadgeScroll(android.view.View scrollOff);
	}

	private IRefreshableListViewListener listener;

	private boolean pullLoadEnabled;

	private AbsListView.OnScrollListener scrollListener;

	public RefreshableListView(final Context context) {
		super(context);
		listen();
	}

	public RefreshableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		listen();
	}

	private void listen() {
		// the empty top row of a pull-to-refresh list, not an item: the items start at row 1
		addHeaderView(new android.view.View(getContext()), null, false);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
				if (scrollState == SCROLL_STATE_IDLE && listener != null) {
					if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1) {
						listener.onLoadMore();
					} else if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
						listener.onRefresh();
					}
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int first, final int visible, final int total) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, first, visible, total);
				}
				if (scrollListener instanceof OnAlertBadgeScrollListener && getChildCount() > 0) {
					((OnAlertBadgeScrollListener) scrollListener).onAlertBadgeScroll(getChildAt(0));
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(final AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/** Whether reaching the end of the list loads more. */
	public void setPullLoadEnable(final boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setRefreshableListViewListener(final IRefreshableListViewListener listener) {
		this.listener = listener;
	}
}
