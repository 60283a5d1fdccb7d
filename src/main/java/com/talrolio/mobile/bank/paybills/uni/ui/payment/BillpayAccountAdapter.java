/*
 * Binds a list of accounts to an account spinner. The closed view shows the nickname and formatted
 * balance, while each dropdown row shows a title-cased, length-limited nickname, the account
 * ending in parentheses and the balance. Both views reuse a recycled row when one is passed in,
 * and otherwise inflate their own layout from the activity. The nickname limit is static, so every
 * adapter shares it, and each construction sets it to 8.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * Adapter to fill specific data for list items in account dropdown
 */
public class BillpayAccountAdapter extends ArrayAdapter<Account> {

	/**
	 * Reference kept alongside the superclass copy; getCount and both row builders read from this
	 * list.
	 */
	private List<Account> accounts = null;
	/**
	 * Set through setSelectedIndex and compared with the row position in both builders; defaults
	 * to 0.
	 */
	private int selectedIndex;
	private final Activity activity;
	/**
	 * Static and shared by all adapters; each construction overwrites the default of 16.
	 */
	public static int maxNicknameLength = 16;

	public BillpayAccountAdapter(final Activity context,
			final int textViewResourceId, final List<Account> accounts) {
		super(context, textViewResourceId, accounts);
		activity = context;
		this.accounts = accounts;
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			maxNicknameLength = 8;
		else
			maxNicknameLength = 8;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner uses the balance layout from buildItemView rather than the dropdown
		// row layout.
		return buildItemView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	/**
	 * Sets the index of the selected account
	 * 
	 * @param selectedIndex
	 *            The index of the account to select
	 */
	public void setSelectedIndex(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getDropDownView(final int position, View convertView,
			final ViewGroup parent) {

		final int viewId = R.layout.common_dropdown_banklist_tab;
		View listItem = null;

		// Reuses a recycled row when one is given, so rows are inflated only as often as the list
		// needs them.
		if (convertView == null) {
			listItem = activity.getLayoutInflater().inflate(viewId, parent,
					false);
		} else {
			listItem = convertView;
		}

		Account account = accounts.get(position);

		// A null entry returns the row unchanged, so a recycled view keeps whatever text it last
		// showed.
		if (account != null) {

			final TextView itemTitle = (TextView) listItem
					.findViewById(R.id.common_dropdown_item_title);
			final TextView itemSubTitle = (TextView) listItem
					.findViewById(R.id.common_dropdown_item_subtitle);
			final TextView itemBalance = (TextView) listItem
					.findViewById(R.id.common_dropdown_balance_label);
			final String balanceLabel = activity.getString(R.string.schedule_pay_spinner_body);

			if (itemTitle != null && account.nickname != null) {
				itemTitle.setText(formatNickname(account));
			}

			// Shows the account ending in parentheses, such as "(1234)". It is blanked when the
			// ending is empty.
			if (itemSubTitle != null && account.accountNumber != null && !account.accountNumber.ending.isEmpty()) {
				itemSubTitle.setText("("+account.accountNumber.ending+")");
			} else if (itemSubTitle != null) {
				itemSubTitle.setText("");
			}

			// With no balance, the label keeps its layout text or its recycled value.
			if (itemBalance != null && account.balance != null) {
				itemBalance.setText(account.balance.formatted);
			}

			if (position == selectedIndex) {
			}
		}

		return listItem;
	}

	public View buildItemView(final int position, View convertView,
			final ViewGroup parent) {

		final int viewId = R.layout.billpay_select_withamount_spinner_tab;
		View listItem = null;

		if (convertView == null) {
			listItem = activity.getLayoutInflater().inflate(viewId, parent,
					false);
		} else {
			listItem = convertView;
		}

		Account account = accounts.get(position);

		if (account != null) {

			final TextView payment_acc_nickname = (TextView) listItem
					.findViewById(R.id.payment_acc_edittext);
			final TextView payment_acc_balance = (TextView) listItem
					.findViewById(R.id.payment_acc_balance);

			if (payment_acc_nickname != null && account.nickname != null) {
				payment_acc_nickname.setText(account.nickname);
			}

			// The balance is shown only when the balance and its formatted text both exist;
			// otherwise the view is hidden, not emptied.
			if (payment_acc_balance != null && account.balance != null && account.balance.formatted != null) {
				payment_acc_balance.setText(account.balance.formatted);
				payment_acc_balance.setVisibility(View.VISIBLE);
			}
			else
			{
				payment_acc_balance.setVisibility(View.GONE);
			}

			if (position == selectedIndex) {
			}
		}

		return listItem;
	}
	
/**
 * The title-cased nickname is cut at maxNicknameLength and the ellipsis resource is appended. With
 * a limit of 8, a 12-character name becomes its first 8 characters plus the ellipsis, while 8 or
 * fewer pass through. Callers check the nickname is not null first.
 */
public String formatNickname(final Account account){
	String accountNickname = CommonUtils.toTitleCase(account.nickname);
	

		if (accountNickname.length() > maxNicknameLength) {
			accountNickname = accountNickname.substring(0, maxNicknameLength) + getContext().getResources().getString(R.string.ellipsis);
		}

	return accountNickname;
}

}
