/*
 * A footer view for the balance transfer history list that inflates its layout into itself and
 * keeps a reference to the footer container in a small holder; every constructor runs the same
 * inflate-then-bind sequence.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;

public class BtTransferHistoryListFooterView extends LinearLayout {
	
	public static class ListBottomViewHolder {
		public LinearLayout footerLayout;
	}

	private ListBottomViewHolder listBottomViewHolder;
	private Context context;

	public BtTransferHistoryListFooterView(final Context context) {
		super(context);
		this.context = context;
		this.init();
	}
	public BtTransferHistoryListFooterView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	public BtTransferHistoryListFooterView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	private void init() {
		inflate(this.context, R.layout.bt_transfer_history_list_footer, this);
		bindViews();
	}

	/**
	 * Runs after inflation, since findViewById only finds the footer container once the layout is
	 * attached.
	 */
	private void bindViews() {
		listBottomViewHolder = new ListBottomViewHolder();
		listBottomViewHolder.footerLayout = (LinearLayout) findViewById(R.id.footerLL);
		
	}

	
}
