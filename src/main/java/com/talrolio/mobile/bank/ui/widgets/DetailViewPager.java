package com.talrolio.mobile.bank.ui.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * A screen that pages through the details of a list (one page a detail, swiped sideways), under
 * the title of the page shown. The list may come in parts: near its end the subclass loads the
 * next part (loadMoreIfNeeded, loadMoreFromUrl); while it loads a spinner page stands after the
 * last detail, and handleReceivedData adds what arrives.
 */
public abstract class DetailViewPager extends BaseFragment {

	private ViewPager viewPager;
	private TextView titleView;
	private PagerAdapter adapter;
	private boolean loadingMore;

	/** @return the page of the detail at the position (a spinner page past the details) */
	protected abstract Fragment getDetailFragment(int position);

	/** @return how many details there are */
	protected abstract int getViewCount();

	/** @return the detail to show first */
	protected abstract int getCurrentIndex();

	/** @return the title of the page at the position */
	protected abstract int getTitleForPosition(int position);

	/** Adds the next part of the list that was loaded. */
	public abstract void handleReceivedData(Bundle dataBundle);

	/** Loads the next part of the list when the page shown is near its end. */
	protected abstract void loadMoreIfNeeded(int position);

	protected abstract void loadMoreFromUrl(String url);

	/** Called when the list's listeners are to be set again. */
	public abstract void refreshListener();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.detail_view_pager, container, false);
		titleView = (TextView) view.findViewById(R.id.detail_title);
		viewPager = (ViewPager) view.findViewById(R.id.detail_view_pager);
		adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(final int position) {
				return getDetailFragment(position);
			}

			@Override
			public int getCount() {
				return getViewCount() + (loadingMore ? 1 : 0);
			}

			@Override
			public int getItemPosition(final Object object) {
				return POSITION_NONE;
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				updateNavigation();
				loadMoreIfNeeded(position);
			}
		});
		viewPager.setCurrentItem(getCurrentIndex(), false);
		updateNavigation();
		return view;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** Puts the spinner page after the last detail while the next part loads, or takes it away. */
	public void showLoadingMore(final boolean loading) {
		loadingMore = loading;
		refreshAdapter();
	}

	/** Makes the pages again from the list as it stands. */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Shows the title of the page shown. */
	public void updateNavigation() {
		if (viewPager != null && titleView != null) {
			final int title = getTitleForPosition(viewPager.getCurrentItem());
			if (title != 0) {
				titleView.setText(title);
			}
		}
	}
}
