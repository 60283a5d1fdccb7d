package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing an account of a transfer: the schedule transfer screen's saved state in the arguments,
 * "title" the side chosen (R.string.from or R.string.to), "intaccts" the customer's accounts (those
 * open to transfers on that side are offered) and "extaccts" the accounts outside the bank. The
 * account tapped takes its side of the pair ("index": to, then from) and the form opens again.
 */
public class BankTransferSelectAccount extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(R.string.bank_transfer_select_account_message);
		final Bundle state = getArguments();
		final boolean from = state.getInt("title") == R.string.from;
		final List<Account> accounts = new ArrayList<Account>();
		for (final String list : new String[] { "intaccts", "extaccts" }) {
			final AccountList each = (AccountList) state.getSerializable(list);
			for (final Account account : each == null || each.accounts == null ? new ArrayList<Account>() : each.accounts) {
				if (account.available != null && account.available.contains(from ? "transfers:from" : "transfers:to")) {
					accounts.add(account);
				}
			}
		}
		final List<String> rows = new ArrayList<String>();
		for (final Account account : accounts) {
			rows.add(account.getAccountNickNameFormattedText() + (account.balance == null ? "" : "  " + account.balance.formatted));
		}
		final ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View row, final int position, final long id) {
				final Account[] pair = state.getSerializable("index") instanceof Account[]
						? (Account[]) state.getSerializable("index") : new Account[2];
				pair[from ? 1 : 0] = accounts.get(position);
				state.putSerializable("index", pair);
				BankConductor.navigateToScheduleTransfer(state);
			}
		});
		((ViewGroup) view).addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_transfer_select_account_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
