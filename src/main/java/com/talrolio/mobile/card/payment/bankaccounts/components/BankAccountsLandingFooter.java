/*
 * A footer holding an Add Another Bank button that opens the add-bank screen inside the host
 * fragment. setup must run first: it stores the fragment and an argument string, inflates one of
 * two layouts chosen by addButtonAsFooter, and then wires the button. A click, while the fragment
 * is non-null, builds AddBankAccount(false) with a bundle holding the argument and hands it to the
 * fragment's makeFragmentVisible.
 */
package com.talrolio.mobile.card.payment.bankaccounts.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.bankaccounts.ui.AddBankAccount;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.uiwidget.CmnButton;

public class BankAccountsLandingFooter extends LinearLayout {

	/**
	 * Filled only by setUpViewHolder, so it stays null until setup runs.
	 */
	private ListBottomViewHolder viewHolder; 
	/**
	 * Passed on unchanged to the add-bank screen under Constants.currentMasterFragmentKey.
	 */
	String argument;
	public BaseMasterFragment fragment;
	private Context context;
	public BankAccountsLandingFooter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public BankAccountsLandingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public BankAccountsLandingFooter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This method sets up the bottom section which has the Add Another Bank
	 * Button.
	 */
	public void setup(boolean addButtonAsFooter, BaseMasterFragment fragment, String argString) {
		this.fragment = fragment;
		this.argument = argString;
		// Both layouts need a view with id add_another_bank_btn, because setUpViewHolder calls
		// methods on the button it finds by that id.
		if(addButtonAsFooter){
			inflate(context, R.layout.bank_accounts_list_footer, this);

		}else{
			inflate(context, R.layout.bank_accounts_list_footer_tb, this);
		}
		// Must come after inflate, since findViewById only finds views once the layout is attached
		// to this view.
		setUpViewHolder(addButtonAsFooter);

	}

	/**
	 * This method sets up and initializes the view holder components
	 */

	private void setUpViewHolder(boolean addButtonAsFooter) {

		viewHolder = new ListBottomViewHolder();
		viewHolder.addBankButton = (CmnButton) findViewById(R.id.add_another_bank_btn);
		viewHolder.footerLayout = (LinearLayout) findViewById(R.id.without_hamode_footerLL);

		Utils.setupFooter(viewHolder.footerLayout, context);

		viewHolder.addBankButton.setTag("List bottom: Add Bank Button");

		viewHolder.addBankButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the fragment is null, the click does nothing, so no screen opens before setup
				// has stored one.
				if (v.getId() == R.id.add_another_bank_btn
						&& fragment != null) {
					AddBankAccount addBankFragment = new AddBankAccount(false);
					Bundle arg = new Bundle();
					arg.putString(Constants.currentMasterFragmentKey, argument);
					addBankFragment.setArguments(arg);
					fragment.makeFragmentVisible(addBankFragment);
				}

			}

		});
	}

	public static class ListBottomViewHolder {
		public CmnButton addBankButton;
		public LinearLayout footerLayout;


	}
}
