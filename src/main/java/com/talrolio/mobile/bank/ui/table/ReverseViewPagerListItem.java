/*
 * Builds a list row like ViewPagerListItem, but from the reverse_view_pager_list_item layout, with
 * an extra balance label. Each constructor runs the superclass constructor, then initLayout, which
 * swaps in that layout, binds the inherited views through initViews, and looks up the balance
 * label.
 */
package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;

public class ReverseViewPagerListItem extends ViewPagerListItem {

	TextView balanceLabel;

	public ReverseViewPagerListItem(final Context context) {
		super(context);
		initLayout();
	}
	
	public ReverseViewPagerListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	
	public ReverseViewPagerListItem(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	@Override
	protected void initLayout() {
		// Clears any existing children so the lookups below only see views from the newly added
		// reverse layout.
		removeAllViews();
		addView(getInflatedRelativeLayout());
		super.initViews();
		balanceLabel = (TextView)findViewById(R.id.balance_label);
	}

	@Override
	protected RelativeLayout getInflatedRelativeLayout() {
		return (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.reverse_view_pager_list_item, null);
	}

	/**
	 * 
	 * @return The View to be displayed in the balance section
	 */
	public TextView getBalanceView() {
		return balanceLabel;
	}

	/**
	 * Only changes the reference that getBalanceView returns; it does not add the view to this
	 * row.
	 */
	public void setBalanceView(TextView balanceLabel) {
		this.balanceLabel = balanceLabel;
	}
	
}
