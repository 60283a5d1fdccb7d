package com.talrolio.mobile.bank.account.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.refreshableListView.RefreshableListView;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListViewRefresh;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverApplication;

import java.util.List;

/**
 * An account's activity screen: its header (the account and the posted / scheduled choice), the
 * posted and the scheduled items in two lists of which one shows, a loading spinner, a banner for
 * messages and a footer that loads more. The screen itself makes its header, adapters and footer,
 * and keeps and restores its state.
 */
public abstract class BaseTableAccountActivityTablet extends BaseFragment
		implements DynamicDataFragment, RefreshableListView.IRefreshableListViewListener {

	/** The activity screens' state between their showings (the app's primary bundle). */
	public static Bundle activityBundle = Utils.getPrimaryBundle();

	/** The id of the routing number last changed from an account's details. */
	public static String updatedRoutingNumberId;

	/** The "load more" row under the posted items. */
	protected View loadMoreView;

	/** The status shown after a scheduled item is deleted. */
	protected StatusMessageView deleteStatusView;

	/** The screen's orientation when it was last laid out. */
	protected int orientation = Configuration.ORIENTATION_PORTRAIT;

	private View view;

	private ListView accountList;

	private StickyListHeadersListViewRefresh postedList;

	private StickyListHeadersListViewRefresh scheduledList;

	private ProgressBar spinner;

	private ViewGroup bannerView;

	private TextView emptyMessage;

	private TableLoadMoreFooter loadMoreFooter;

	private boolean loadingMore;

	public abstract BaseAdapter getPostedAdapter();

	public abstract BaseAdapter getScheduledAdapter();

	public abstract View getHeaderView();

	public abstract Bundle saveState();

	public abstract void loadDataFromBundle(Bundle data);

	public abstract void createHeaderButtons();

	public abstract void setupLoadMoreFooter();

	public abstract void createAdapters();

	public abstract void showSearch();

	public abstract Boolean isSearchEnabled();

	protected abstract void reloadAccountActivity();

	protected abstract void onAccountsLoaded(List<Account> accounts);

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bank_account_activity_table, container, false);
		accountList = (ListView) view.findViewById(R.id.account_list);
		postedList = (StickyListHeadersListViewRefresh) view.findViewById(R.id.posted_list);
		scheduledList = (StickyListHeadersListViewRefresh) view.findViewById(R.id.scheduled_list);
		spinner = (ProgressBar) view.findViewById(R.id.activity_loading);
		bannerView = (ViewGroup) view.findViewById(R.id.activity_banner);
		emptyMessage = (TextView) view.findViewById(R.id.activity_empty_message);
		loadMoreFooter = (TableLoadMoreFooter) view.findViewById(R.id.footer);
		orientation = getResources().getConfiguration().orientation;
		for (final StickyListHeadersListViewRefresh list : new StickyListHeadersListViewRefresh[] { postedList, scheduledList }) {
			list.setDrawingListUnderStickyHeader(true);
			list.setRefreshableListViewListener(this);
			list.setPullLoadEnable(false);
		}
		createHeaderButtons();
		if (getHeaderView() != null) {
			((ViewGroup) view.findViewById(R.id.activity_header)).addView(getHeaderView());
		}
		createAdapters();
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.bank_activity_load_more, postedList, false);
		loadMoreView.setVisibility(View.GONE);
		postedList.addFooterView(loadMoreView, null, false);
		setupLoadMoreFooter();
		postedList.setAdapter(getPostedAdapter());
		scheduledList.setAdapter(getScheduledAdapter());
		final Bundle arguments = getArguments();
		if (arguments != null) {
			loadDataFromBundle(arguments);
		}
		return view;
	}

	/** The customer's accounts, above the activity. */
	public ListView getAccountListView() {
		return accountList;
	}

	/** The accounts' list scrolls to the account at the position. */
	public void scrollToPosition(final int position) {
		accountList.smoothScrollToPosition(position);
	}

	/** The accounts' list shows the account at the position first. */
	public void setSelection(final int position) {
		accountList.setSelection(position);
	}

	/** The accounts' list scrolls to the row that holds the view. */
	public void scrollToView(final View child) {
		final int position = accountList.getPositionForView(child);
		if (position != ListView.INVALID_POSITION) {
			accountList.smoothScrollToPosition(position);
		}
	}

	public StickyListHeadersListViewRefresh getPostedListView() {
		return postedList;
	}

	public StickyListHeadersListViewRefresh getScheduledListView() {
		return scheduledList;
	}

	/** The list shown first (posted). */
	public StickyListHeadersListViewRefresh getListView() {
		return postedList;
	}

	/** The other list (scheduled). */
	public StickyListHeadersListViewRefresh getSecondaryListView() {
		return scheduledList;
	}

	public TableLoadMoreFooter getLoadMoreFooter() {
		return loadMoreFooter;
	}

	public ViewGroup getBannerView() {
		return bannerView;
	}

	public void showPostedTable() {
		postedList.setVisibility(View.VISIBLE);
		scheduledList.setVisibility(View.GONE);
	}

	public void showScheduledTable() {
		scheduledList.setVisibility(View.VISIBLE);
		postedList.setVisibility(View.GONE);
	}

	public void showLoadingSpinner() {
		spinner.setVisibility(View.VISIBLE);
	}

	public void hideLoadingSpinner() {
		spinner.setVisibility(View.GONE);
	}

	public void showEmptyMessage(final int messageId) {
		emptyMessage.setText(messageId);
		emptyMessage.setVisibility(View.VISIBLE);
	}

	public void showEmptyMessage(final String message) {
		emptyMessage.setText(message);
		emptyMessage.setVisibility(View.VISIBLE);
	}

	public void hideEmptyMessage() {
		emptyMessage.setVisibility(View.GONE);
	}

	/**
	 * Hides the empty list's message. The banner stays: the screen shows one as it returns from a
	 * trial deposit's verification, just before it reads the account's items again; choosing
	 * another account hides it.
	 */
	public void clearMessages() {
		hideEmptyMessage();
	}

	/** No more pages of the posted items: loading more is off. */
	public void disableLoadMore() {
		loadingMore = false;
		postedList.setPullLoadEnable(false);
		scheduledList.setPullLoadEnable(false);
		loadMoreView.setVisibility(View.GONE);
	}

	public void setLoadingMore(final boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	/** Before another account or tab shows: no empty message, no "load more" row. */
	public void clearTableState() {
		hideEmptyMessage();
		loadMoreView.setVisibility(View.GONE);
	}

	/** The footer's "go to top": the list shown scrolls back to its first item. */
	public void onGoButtonClicked() {
		(postedList.getVisibility() == View.VISIBLE ? postedList : scheduledList).setSelection(0);
	}

	/** @return the signed-in user's id */
	public String getUserId() {
		return DiscoverApplication.getInstance().getCurrentUserId();
	}

	@Override
	public boolean getIsLoadingMore() {
		return loadingMore;
	}

	@Override
	public void refreshListener() {
		postedList.setPullLoadEnable(true);
	}

	/** Draws the account list's rows again (after onAccountsLoaded marks the account shown). */
	public void refreshAccountList() {
		accountList.invalidateViews();
	}

	/** @return whether the screen is the one shown */
	public boolean isFragmentVisible() {
		return isAdded() && isVisible();
	}
}
