package com.talrolio.mobile.bank.p2p;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.util.List;

/**
 * Spinner adapter that shows the accounts with their balances,
 * with one layout for the closed spinner and another for the drop down.
 *
 */
public class P2PSpinnerAccountDetailsAdapter extends ArrayAdapter<Account> {

	/**
	 * Stores the context(activity) used in the adapter so
	 * that it can be passed into the utility methods.
	 */
	private final Activity activity;

	/**
	 * This is list of accounts.
	 * Getting updated in the constructor.
	 */
	private List<Account> accounts = null;

	/**
	 * Position of the selected account, -1 if none.
	 */
	private int selectedPosition = -1;

	/**
	 * accounts holds the list passed in, and rows read it by position.
	 */
	public P2PSpinnerAccountDetailsAdapter(final Activity activity, final int resource, final List<Account> objects) {
		super(activity, resource, objects);
		this.activity = activity;
		this.accounts = objects;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent){
		// The closed spinner inflates a new row on every call and does not reuse convertView.
		final View row = LayoutInflater.from(activity).inflate(R.layout.p2p_normal_row_view, null);
		final TextView nameView = (TextView) row.findViewById(R.id.normal_account_name);
		nameView.setBackgroundResource(R.drawable.light_gray_bkgrd);
		final TextView balanceView = (TextView) row.findViewById(R.id.normal_account_balance);
		final Account account = accounts.get(position);
		if (account != null) {
			// With an account number, a nickname longer than 20 characters is cut to its first 20,
			// followed by "... " and the masked ending. For example, a 25-character nickname shows
			// 20 characters, "... " and the mask. Without a number, the full nickname shows. An
			// account with no nickname leaves the row blank.
			if ((balanceView != null) && (account.nickname != null) && (account.accountNumber != null)) {
				String name = account.nickname;
				if(name.length() > 20) {
					name = account.nickname.substring(0, 20) + "... ";
				}
				final String mask = BankStringFormatter.formatAccountEnding(account.accountNumber.ending);

				nameView.setText(name + mask);
				balanceView.setText(account.balance.formatted);
			}
			else if ((nameView != null) && (account.nickname != null) && (account.accountNumber == null)) {
				nameView.setText(account.nickname);
				balanceView.setText(account.balance.formatted);
			}
		}
		return row;
	}

	/**
	 * Sets the selected position used to display indicator icon in the dropdown.
	 *
	 * @param position Position of the account dropdown should display indicator icon next to.
	 */
	public void setSelectedPosition(final int position) {
		// The initial -1 matches no position, so no indicator shows until this is called.
		this.selectedPosition = position;
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
		String accountName = null;
		String accountNumber = null;
		String accountBalance = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.common_balance_dropdown_item, parent, false);
		}

		final Account account = accounts.get(position);
		if (account != null) {
			final TextView nameView = (TextView) convertView.findViewById(R.id.common_dropdown_item_title);
			final TextView acctNumberView = (TextView) convertView.findViewById(R.id.common_dropdown_item_subtitle);
			final	TextView balanceView = (TextView) convertView.findViewById(R.id.common_dropdown_balance_label);

			//set the description
			final String accounEndingStr = activity.getString(R.string.schedule_pay_spinner_body);

			if ((nameView != null) && (account.nickname != null)) {
				nameView.setText(account.nickname);
				accountName = account.nickname;
				// set next focus from title to account number
				nameView.setNextFocusDownId(R.id.common_dropdown_item_subtitle);
			}
			// The number line is filled only when the account has a non-empty ending.
			if ((acctNumberView != null) && (account.accountNumber != null) && !account.accountNumber.ending.isEmpty()) {
				accountNumber = accounEndingStr + " " + account.accountNumber.ending; 
				acctNumberView.setText(accountNumber);
				// set next focus from subtitle to balance label
				acctNumberView.setNextFocusDownId(R.id.common_dropdown_balance_label);
			} else if (acctNumberView != null) {
				acctNumberView.setText("");
			}
			if ((balanceView != null) && (account.balance != null)) {
				balanceView.setText(account.balance.formatted);
				accountBalance = account.balance.formatted;

				// Change the text view color if the balance is negative.
				int textViewColor = R.color.field_copy;
				// A "-" anywhere in the formatted balance marks it negative. For example,
				// "-$12.50" shows in the error color.
				if(account.balance.formatted.contains("-")) {
					textViewColor = R.color.error_indicator;
				}

				balanceView.setTextColor(activity.getResources().getColor(textViewColor));
			}

			//Show indicator image of selected item if needed.
			if (position == selectedPosition) {
				//instead of setting the background just set  visibility to visible.
				convertView.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.VISIBLE);
				// The selected row's number text uses the field_copy color.
				acctNumberView.setTextColor(activity.getResources().getColor(R.color.field_copy));
			} else {
				convertView.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.INVISIBLE);
			}
		}

		// The description is set only when name, number and balance are all present. The three
		// strings are joined with no separator.
		if ((account != null) && (account.nickname != null) && (account.accountNumber != null) && !account.accountNumber.ending.isEmpty() && 
				(account.balance != null)) {
			final String contentDescription = accountName + accountNumber + accountBalance;
			convertView.setContentDescription(contentDescription);
		}
		return convertView;
	}
}
