/*
 * A footer for the payment history list that holds a single note text view. A caller must call
 * inflateLayout and then bindNoteView, because none of the constructors inflate anything and the
 * note view does not exist until inflation.
 */
package com.talrolio.mobile.card.payment.paymentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class PaymentActivityHistoryFooter extends LinearLayout {
	 private ListBottomViewHolder noteViewHolder;
	 private Context context;
	 
	 public PaymentActivityHistoryFooter(final Context context) {
	        super(context);
	        this.context = context;
	    }

	    public PaymentActivityHistoryFooter(final Context context, final AttributeSet attrs, final int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	    }

	    public PaymentActivityHistoryFooter(final Context context, final AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	    }
	 
	 public void inflateLayout() {
			inflate(this.context, R.layout.payment_activity_history_footer, this);
	}

	/**
	 * Calling this before inflateLayout leaves findViewById returning null. The note starts out
	 * GONE, so it takes no space until something shows it.
	 */
	public void bindNoteView() {
		noteViewHolder = new ListBottomViewHolder();
		noteViewHolder.noteTextView = (TextView)findViewById(R.id.payment_activity_noteTextView);
		noteViewHolder.noteTextView.setVisibility(View.GONE);
	}

	public static class ListBottomViewHolder {
		public TextView noteTextView;
	}
}
