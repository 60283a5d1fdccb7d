/*
 * Turns this LinearLayout into a list footer that opens the add-bank-account screen inside a host
 * master fragment. Nothing is shown and no click is handled until bind is called. bind stores the
 * host fragment and the parent tag, inflates the footer layout into this view and then wires the
 * row's click listener. The parent tag is carried into the new screen's arguments.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.ui.AddBankAccount;
import com.talrolio.mobile.common.BaseMasterFragment;

public class MakePaymentSelectBankAccountFooter extends LinearLayout {

	/**
	 * Host that shows the add-bank-account screen; while it is null, clicks on the footer row do
	 * nothing.
	 */
	public BaseMasterFragment fragment;
	String parentTag;
	private Context context;

	private ListBottomViewHolder bottomViewHolder;

	public MakePaymentSelectBankAccountFooter(final Context context) {
		super(context);
		this.context = context;
	}

	public MakePaymentSelectBankAccountFooter(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MakePaymentSelectBankAccountFooter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Each call inflates another copy of the footer layout into this view and rebuilds the holder
	 * and listener.
	 */
	public void bind(final BaseMasterFragment baseFragment, final String parentTag) {
		this.fragment = baseFragment;
		this.parentTag = parentTag;
		// View.inflate with this as the root attaches the inflated children directly to this
		// footer.
		inflate(context, R.layout.make_payment_select_account_footer, this);
		initViews();
	}

	private void initViews() {
		this.bottomViewHolder = new ListBottomViewHolder();
		bottomViewHolder.addBankAccountLayout = (RelativeLayout) findViewById(R.id.add_bank_account_relativelayout);
		bottomViewHolder.addBankAccountLayout.setTag("Footer select bank account");
		bottomViewHolder.addBankAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read when the click happens, so the fragment passed to the latest bind is the
				// one used.
				if (fragment != null) {
					final Bundle extras = new Bundle();
					final AddBankAccount currentFragment = new AddBankAccount(false);
					// The parent tag goes under the shared master-fragment key, so the new screen
					// can look up the master it belongs to.
					extras.putString(Constants.currentMasterFragmentKey, parentTag);
					currentFragment.setArguments(extras);
					fragment.makeFragmentVisible(currentFragment);
				}
			}
		});

	}

	/**
	 * Keeps a reference to the clickable row once initViews has looked it up.
	 */
	public static class ListBottomViewHolder {
		public RelativeLayout addBankAccountLayout;
	}
}
