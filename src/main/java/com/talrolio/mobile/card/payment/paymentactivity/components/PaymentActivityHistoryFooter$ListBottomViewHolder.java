package com.talrolio.mobile.card.payment.paymentactivity.components;

import android.widget.TextView;

/**
 * Holds the footer's note text view, filled in by bindNoteView().
 */
public class PaymentActivityHistoryFooter$ListBottomViewHolder {
	public TextView noteTextView;
}
