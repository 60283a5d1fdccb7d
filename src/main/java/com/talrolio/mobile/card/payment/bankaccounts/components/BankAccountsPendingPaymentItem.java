/*
 * One row of a pending-payment list that inflates its layout and caches its subviews as soon as it
 * is built. Every constructor calls initView, which inflates
 * bank_account_remove_dialog_pending_item and stores the found views in a PendingPaymentLayout.
 * bind then fills in the date, a fixed type label and a dollar-prefixed amount, and tags each view
 * with the row position. A null payment leaves the row as it was.
 */
package com.talrolio.mobile.card.payment.bankaccounts.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.beans.PendingPaymentsList;

public class BankAccountsPendingPaymentItem extends LinearLayout{

	private PendingPaymentLayout layout;
	private Context context;
	public BankAccountsPendingPaymentItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// bind needs layout to be set, so each constructor must end in initView.
		initView();
	}

	public BankAccountsPendingPaymentItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BankAccountsPendingPaymentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView(){
		inflate(context, R.layout.bank_account_remove_dialog_pending_item , this);
		bindViews();
	}
	
	/**
	 * This binds all the views from the UI
	 */
	private void bindViews() {
		layout = new PendingPaymentLayout();
		layout.date = (TextView) findViewById(R.id.pendingDate);
		layout.type = (TextView) findViewById(R.id.pendingType);
		layout.amount = (TextView) findViewById(R.id.pendingAmount);
		layout.pendingItem = (LinearLayout) findViewById(R.id.pending_item);
		layout.separator = findViewById(R.id.view1);
	}
	
	/**
	 * position only ends up in the tags; for position 2 the amount view gets the tag "Pending
	 * Amount Position: 2".
	 */
	public void bind(PendingPaymentsList paymentsList, int position){
		
		// On null, earlier texts and tags stay in place.
		if(paymentsList != null){
			layout.pendingItem.setTag("Pending Payment Item: "+position);
			layout.separator.setTag("Separator View: "+position);
			layout.type.setTag("Type Position: "+position);
			layout.date.setTag("Pending Date Position: "+position);
			layout.amount.setTag("Pending Amount Position: "+position);
			
			layout.date.setText(paymentsList.getPaymentDate());
			// The type label is always "ONLINE", whatever the payment holds.
			layout.type.setText("ONLINE");
			// The amount gets no formatting, only a "$" in front: an amount of 25.00 shows as
			// "$25.00".
			layout.amount.setText("$" + paymentsList.getPaymentAmount());
		}
		
	}
	
	/**
	 * Holds the views looked up once in bindViews, so bind does not search the view tree again.
	 */
	public static class PendingPaymentLayout{
		public LinearLayout pendingItem;
		public View separator;
		public TextView type;
		public TextView date;
		public TextView amount;
	}
}
