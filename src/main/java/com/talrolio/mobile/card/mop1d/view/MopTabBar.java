package com.talrolio.mobile.card.mop1d.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.listener.MopTabBarListener;

/**
 * The offers list's tab bar: a row of filters (all offers, in store, online: tabs 257, 258 and
 * 259) over a row of sorts (featured, reward, expiring, category: 260, 262, 263 and 261). A tap
 * selects the tab and tells the listener its code.
 */
public class MopTabBar extends LinearLayout {

	/** the filters' codes, by position */
	private static final int[] FILTERS = { 257, 258, 259 };

	/** the sorts' codes, by position */
	private static final int[] SORTS = { 260, 262, 263, 261 };

	private final TextView[] filterViews = new TextView[FILTERS.length];

	/** the filters' labels, which the offers screens write their counts into */
	public final TextView allTabLabel;

	public final TextView inStoreTabLabel;

	public final TextView onlineTabLabel;

	private final TextView[] sortViews = new TextView[SORTS.length];

	private MopTabBarListener listener;

	private int selectedTab;

	private int selectedIndex = FILTERS[0];

	private int selectedSort;

	public MopTabBar(final Context context) {
		this(context, null);
	}

	public MopTabBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		final int[] filterNames = { R.string.mop_tab_all, R.string.mop_tab_in_store, R.string.mop_tab_online };
		final int[] sortNames = { R.string.mop_sort_featured, R.string.mop_sort_reward, R.string.mop_sort_expiring,
				R.string.mop_sort_category };
		addView(row(filterViews, filterNames, true));
		addView(row(sortViews, sortNames, false));
		allTabLabel = filterViews[0];
		inStoreTabLabel = filterViews[1];
		onlineTabLabel = filterViews[2];
		refresh();
	}

	private LinearLayout row(final TextView[] views, final int[] names, final boolean filters) {
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		for (int i = 0; i < views.length; i++) {
			final int position = i;
			views[i] = new TextView(getContext());
			views[i].setText(names[i]);
			views[i].setGravity(Gravity.CENTER);
			views[i].setPadding(8, 16, 8, 16);
			views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (filters) {
						setSelected(position);
						if (listener != null) {
							listener.onTabSelected(FILTERS[position]);
						}
					} else {
						selectSort(position);
						if (listener != null) {
							listener.onTabSelected(SORTS[position]);
						}
					}
				}
			});
			row.addView(views[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}

	public void setListener(final MopTabBarListener listener) {
		this.listener = listener;
	}

	/** Selects the filter at the position (0 to 2), without telling the listener. */
	public void setSelected(final int tab) {
		selectedTab = tab;
		selectedIndex = FILTERS[tab];
		refresh();
	}

	/** Selects the filter of the code (257 to 259), without telling the listener. */
	public void setSelectedIndex(final int index) {
		for (int i = 0; i < FILTERS.length; i++) {
			if (FILTERS[i] == index) {
				setSelected(i);
			}
		}
	}

	/** Selects the sort at the position (0 to 3), without telling the listener. */
	public void selectSort(final int sort) {
		selectedSort = sort;
		refresh();
	}

	/** Selects the first filter and sort again, as the bar is at first. */
	public void reset() {
		selectedTab = 0;
		selectedIndex = FILTERS[0];
		selectedSort = 0;
		refresh();
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedSort() {
		return selectedSort;
	}

	private void refresh() {
		for (int i = 0; i < filterViews.length; i++) {
			filterViews[i].setTypeface(null, i == selectedTab ? Typeface.BOLD : Typeface.NORMAL);
			filterViews[i].setSelected(i == selectedTab);
		}
		for (int i = 0; i < sortViews.length; i++) {
			sortViews[i].setTypeface(null, i == selectedSort ? Typeface.BOLD : Typeface.NORMAL);
			sortViews[i].setSelected(i == selectedSort);
		}
	}
}
