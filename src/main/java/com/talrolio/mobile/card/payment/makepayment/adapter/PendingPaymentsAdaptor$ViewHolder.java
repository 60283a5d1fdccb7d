package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;

/**
 * Cached child views of one pending payment row, stored as that row's tag. paymentRow is looked
 * up, but getView never uses it.
 */
class PendingPaymentsAdaptor$ViewHolder {
	
	protected TalkBackTextView dateValue;
	protected TalkBackTextView accountValue;
	protected TalkBackTextView paymentModeValue;
	protected TalkBackTextView amountValue;
	
	protected View divider;
	
	protected TalkBackTextView dateLabel;
	protected TalkBackTextView accountLabel;
	protected TalkBackTextView paymentModeLabel;
	protected TalkBackTextView amountLabel;
	
	protected RelativeLayout dateRow;
	protected RelativeLayout accountRow;
	protected RelativeLayout paymentRow;
	protected RelativeLayout amountRow;
	
}
