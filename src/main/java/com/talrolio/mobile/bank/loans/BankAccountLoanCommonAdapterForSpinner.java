/*
 * Adapter for a spinner of accounts that last paid a loan. It draws the closed view and every
 * dropdown row the same way through buildItemView. Each call inflates a new row showing the
 * account name and, beside it, the account ending.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;

import java.util.List;

public class BankAccountLoanCommonAdapterForSpinner extends
ArrayAdapter<LastPaymentAccount> {
	private List<LastPaymentAccount> accounts = null;

	private int selectedPosition = -1;

	private final Activity activity;

	public BankAccountLoanCommonAdapterForSpinner(final Activity activity,
			final int rResourceId, final List<LastPaymentAccount> accounts) {
		super(activity, rResourceId, accounts);
		this.activity = activity;
		this.accounts = accounts;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		return buildItemView(position, convertView, parent);
	}

	public void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		return buildItemView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return accounts != null ? accounts.size() : 0;
	}

	public View buildItemView(final int position, final View convertView,
			final ViewGroup parent) {

		// position must be within the list; the spinner only asks for positions below getCount.
		final LastPaymentAccount account = accounts.get(position);

		// We want a view for each item
		final View view = activity.getLayoutInflater().inflate(
				R.layout.bank_account_laon_common, parent, false);

		final TextView loan_nickname = (TextView) view
				.findViewById(R.id.loan_nickname);
		final TextView loan_last4digits = (TextView) view
				.findViewById(R.id.loan_last4digits);
		
		System.out.println("loan.size()243"+accounts.size());

		loan_nickname.setText(account.name);

		
		// A row whose name is exactly "New Account", or whose account has no number, shows no
		// ending.
		if (loan_nickname.getText().toString().equals("New Account")) {
			loan_last4digits.setText("");
		} else {
			if (account.accountNumber != null) {
				loan_last4digits.setText(account.accountNumber.ending);
			} else {
				loan_last4digits.setText("");
			}
		}
		return view;

	}

}
