/*
 * A list row for the balance transfer history screen. Each constructor inflates one layout into
 * this frame and caches its child views in public fields. Whatever binds a history entry then
 * fills and shows those fields directly; nothing is filled here.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

/**
 * This class is a custom view class for each entry in the list in the history
 * view.
 */
public class BTHistoryItemView extends FrameLayout {

	/**
	 * These fields are public so the code that binds an entry can set text and visibility without
	 * getters. All of them are assigned once, in initViews.
	 */
	public TextView transactionTypeTxt, accountTxt, accountEndingTxt,
			typeTxt, requestedAmtTxt, transferAmtTxt, submitDateTxt,
			statusTxt;
	public RelativeLayout transferListItemRl;
	public LinearLayout transferListItemLayout;
	public View forwardArrowView;

	public BTHistoryItemView(Context context) {
		super(context);
		initViews();
	}

	public BTHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BTHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Passing this as the root attaches the layout as a child of the frame and returns the frame
	 * itself, so v.findViewById searches the newly added children.
	 */
	private void initViews() {
		final View v = inflate(getContext(),
				R.layout.balance_transfer_history_item, this);

		transactionTypeTxt = (TextView) v
				.findViewById(R.id.card_bt_transaction_type_txt);
		accountTxt = (TextView) v.findViewById(R.id.card_bt_account_txt);
		accountEndingTxt = (TextView) v
				.findViewById(R.id.card_bt_account_ending_txt);
		typeTxt = (TextView) v.findViewById(R.id.card_bt_type_txt);
		requestedAmtTxt = (TextView) v
				.findViewById(R.id.card_bt_requested_amt_txt);
		transferAmtTxt = (TextView) v
				.findViewById(R.id.card_bt_transfer_amt_txt);
		submitDateTxt = (TextView) v.findViewById(R.id.card_bt_submit_date_txt);
		statusTxt = (TextView) v.findViewById(R.id.card_bt_status_txt);
		transferListItemRl = (RelativeLayout) v.findViewById(R.id.bt_transfer_list_item_rl);
		transferListItemLayout = (LinearLayout) v.findViewById(R.id.bt_transfer_list_item_layout);
		forwardArrowView = v.findViewById(R.id.forward_arrow_view);
	}
}
