package com.talrolio.mobile.bank.deposit.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;

/**
 * Widget used to represent an account on the select account fragment
 */
public class BankSelectAccountItemTablet extends BankAccountViewMCD{
	
	private final View.OnClickListener clickListener;
	
	public BankSelectAccountItemTablet(Context context, Account account
            , View.OnClickListener clickListener) {
		super(context, account);
		this.clickListener = clickListener;
	}
	
	
	/**
	 * Use the displayed account's number to populate the account number TextView
	 * @param accountNumber - not used; the number is read from the displayed account
	 */
	@Override
	public void setEnding(final AccountNumber accountNumber) {
		 
		try {
			// Any exception while reading the number is caught; it is logged when TAG is loggable
			// at ERROR, and the text is then cleared.
			getAccountEnding().setText("Account Ending in "+this.getAccount().accountNumber.getAccountEndingWithParenthesis());
		} catch (Exception e) {
			 if (Log.isLoggable(TAG, Log.ERROR)) {
				 Log.e(TAG, "Unable to read account ending", e);
			 }
			 getAccountEnding().setText("");
		}

	}
	
	@Override
	public void onClick(View v) {
		// Passes this item rather than the clicked child, so the listener gets the widget that
		// holds the account.
		this.clickListener.onClick(BankSelectAccountItemTablet.this);
	}
}
