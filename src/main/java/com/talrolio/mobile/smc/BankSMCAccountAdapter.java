package com.talrolio.mobile.smc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.services.account.Account;

import java.util.List;

/**
 * The accounts that a new secure message may be about, in its account spinner: each by its
 * nickname and, for a real account, its number's ending in parentheses.
 */
public class BankSMCAccountAdapter extends ArrayAdapter<Account> {

	public BankSMCAccountAdapter(final Context context, final int resource, final List<Account> accounts) {
		super(context, resource, accounts);
		setDropDownViewResource(resource);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return label((TextView) super.getView(position, convertView, parent), getItem(position));
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		return label((TextView) super.getDropDownView(position, convertView, parent), getItem(position));
	}

	private static View label(final TextView view, final Account account) {
		if (account.accountNumber != null && account.accountNumber.ending != null) {
			view.setText(account.nickname + " " + account.accountNumber.getAccountEndingWithParenthesis());
		} else {
			view.setText(account.nickname);
		}
		return view;
	}
}
