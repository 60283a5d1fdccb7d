package com.talrolio.mobile.bank.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.talrolio.mobile.bank.ui.refreshableListView.RefreshableListView;
import com.talrolio.mobile.bank.ui.table.PullToLoadMoreFooter;

/**
 * A sectioned list that loads more when it is scrolled to its end: with loading on, reaching the
 * last row shows the footer's loading and asks the listener for more.
 */
public class StickyListHeadersListViewRefresh extends StickyListHeadersListView {

	private final PullToLoadMoreFooter footer;

	private RefreshableListView.IRefreshableListViewListener listener;

	private boolean pullLoadEnabled;

	private boolean loading;

	private boolean privacyTerms;

	public StickyListHeadersListViewRefresh(final Context context) {
		this(context, null);
	}

	public StickyListHeadersListViewRefresh(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		footer = new PullToLoadMoreFooter(context);
		footer.hideLoading();
		addFooterView(footer, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int state) {
			}

			@Override
			public void onScroll(final AbsListView view, final int first, final int visible, final int total) {
				if (pullLoadEnabled && !loading && listener != null && total > 0 && first + visible >= total) {
					loading = true;
					footer.showLoading();
					listener.onLoadMore();
				}
			}
		});
	}

	public PullToLoadMoreFooter getFooter() {
		return footer;
	}

	public void setPullLoadEnable(final boolean enable) {
		pullLoadEnabled = enable;
		if (!enable) {
			stopLoadMore();
		}
	}

	/** The more asked for came in (or none will). */
	public void stopLoadMore() {
		loading = false;
		footer.hideLoading();
	}

	public void setRefreshableListViewListener(final RefreshableListView.IRefreshableListViewListener listener) {
		this.listener = listener;
	}

	/** Whether the privacy and terms links show below the list. */
	public void setprivacyterms(final boolean show) {
		privacyTerms = show;
	}

	public boolean isPrivacyTerms() {
		return privacyTerms;
	}

	/** Lets go of the listener and the adapter once the screen is gone. */
	public void releaseResources() {
		listener = null;
		setOnScrollListener(null);
		setAdapter(null);
	}
}
