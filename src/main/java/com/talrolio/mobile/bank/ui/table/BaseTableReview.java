/*
 * Abstract fragment base for screens that show a table in a sticky-header, pull-refreshable list
 * with a load-more footer. onCreateView inflates the layout and calls the subclass hooks in a
 * fixed order: createDefaultLists, setupHeader, setupAdapter, setupFooter, then setUpTable, which
 * adds the header and turns pull-loading off. Data survives pause and resume because
 * saveDataInBundle output is copied into the fragment arguments along with a "loading" flag.
 * onResume passes those arguments back to loadDataFromBundle, reattaches the adapter and restores
 * the footer's loading state. isViewCreated is set at the end of onCreateView and cleared in
 * onDestroyView, and it gates asyncUpdateData.
 */
package com.talrolio.mobile.bank.ui.table;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.refreshableListView.RefreshableListView;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListViewRefresh;
import com.talrolio.mobile.common.BaseFragment;

/**
 * This Class is core class for table rendering
 * using a sticky header list.
 */
public abstract class BaseTableReview extends BaseFragment implements
		RefreshableListView.IRefreshableListViewListener, DynamicDataFragment {
	private StickyListHeadersListViewRefresh table;

	/**
	 * Tracks whether a load-more is in progress; saved under "loading" and kept in step with
	 * pull-load enablement by setIsLoadingMore.
	 */
	private boolean isLoadingMore = false;

	private TableLoadMoreFooter newfooter;
	/**
	 * The arguments object captured at view creation; saving writes into getArguments, so onResume
	 * sees whatever was saved at the last pause.
	 */
	private Bundle loadBundle;
	
	protected boolean isViewCreated = false;

	
	/**
	 * Checks both conditions at the moment it runs, so a run after onDestroyView, or before the
	 * view is built, does nothing.
	 */
	final Runnable asyncUpdateData = new Runnable() {
		@Override
		public void run() {
			if (isDataUpdateRequired() && isViewCreated()) {
				updateData();
			}
		}
	};
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.review_list, null);

		table = (StickyListHeadersListViewRefresh) view
				.findViewById(R.id.bank_table);
		newfooter = (TableLoadMoreFooter) view.findViewById(R.id.footer);
		loadBundle = getArguments();
		// Because of this order, a subclass can rely on its default lists existing when
		// setupAdapter runs, and on header, adapter and footer existing before setUpTable.
		createDefaultLists();
		setupHeader();
		setupAdapter();
		setupFooter();
		setUpTable();
		// Set only after every setup step, so asyncUpdateData cannot update a half-built view.
		isViewCreated = true;
		return view;
	}
	
	public boolean isViewCreated() {
		return isViewCreated;
	}
	
	@Override
	public void onDestroyView() {
		isViewCreated = false;
		super.onDestroyView();
	}

	private void setUpTable() {

		table.setDrawingListUnderStickyHeader(true);
		if ((getHeader() != null)) {
			// ListView's three-argument form adds the header with no data object and makes it not
			// selectable.
			table.addHeaderView(getHeader(), null, false);
		}

		// Pull-loading starts off and is turned on only by setIsLoadingMore(true) or
		// refreshListener.
		table.setPullLoadEnable(false);
		table.setRefreshableListViewListener(this);
		table.setprivacyterms(false);
	}

	protected TableLoadMoreFooter getLoadMoreFooter() {
		return newfooter;
	}
	@Override
	public void onResume() {
		super.onResume();
		loadDataFromBundle(loadBundle);
		// The adapter is attached after loadDataFromBundle, so it shows the restored data.
		table.setAdapter((StickyListHeadersAdapter) getAdapter());
		// Restores the footer's spinner only when the last save recorded a load in progress.
		if(loadBundle != null && loadBundle.getBoolean("loading")){
		getLoadMoreFooter().showLoadingState(); }
	}

	@Override
	public void onPause() {
		super.onPause();
		saveDataToArgumentsBundle();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		saveDataToArgumentsBundle();
		super.onSaveInstanceState(outState);
	}

	/**
	 * saveDataInBundle is called twice, once to test for null and once to copy, so it should
	 * return the same content both times; on null, nothing is written, including "loading".
	 */
	private void saveDataToArgumentsBundle() {
		// Save data to a bundle, such that it will pass through onPause and
		// onResume.
		if (saveDataInBundle() != null) {
			// something is there
			getArguments().putAll(saveDataInBundle());
			getArguments().putBoolean("loading", isLoadingMore);
		}
	}

	/**
	 * Reassigning the adapter is how this returns the list to its first row; notifyDataSetChanged
	 * then redraws it.
	 */
	protected void scrollToTop() {
		table.setAdapter((StickyListHeadersAdapter) getAdapter());
		getAdapter().notifyDataSetChanged();
	}

	// create these in your derived class
	public abstract View getHeader();

	public abstract BaseAdapter getAdapter();

	public abstract View getFooter();

	public abstract void setupHeader();

	public abstract void setupAdapter();

	public abstract void setupFooter();

	public abstract void createDefaultLists();

	public abstract void loadDataFromBundle(Bundle loadBundle);

	public abstract Bundle saveDataInBundle();

	public abstract void maybeLoadMore();

	public abstract void goToDetailsScreen(int position);

	/**
	 * Returns true if updateData should be called.
	 */
	protected abstract boolean isDataUpdateRequired();

	/**
	 * Override this method in order to update the data. If
	 * isDataUpdateRequired returns true, this method will be called.
	 */
	protected abstract void updateData();

	public abstract void showFooterMessage();

	/**
	 * Turning loading on also enables pull-load, and turning it off disables it.
	 */
	public void setIsLoadingMore(final boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
		table.setPullLoadEnable(isLoadingMore);
	}

	@Override
	public boolean getIsLoadingMore() {
		return isLoadingMore;
	}

	/**
	 * Refresh callback: enables pull-load without changing isLoadingMore.
	 */
	@Override
	public void refreshListener() {
		table.setPullLoadEnable(true);
	}

	/**
	 * Disables pull-load but leaves isLoadingMore as it was.
	 */
	public void showNothingToLoad() {
		table.setPullLoadEnable(false);
	}

	protected StickyListHeadersListViewRefresh getTable() {
		return table;
	}
}
