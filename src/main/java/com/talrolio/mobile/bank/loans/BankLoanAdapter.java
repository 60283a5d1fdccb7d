/*
 * Spinner adapter for loan accounts. Its closed view shows only a nickname, and its dropdown rows
 * show the formatted nickname text, subtitle and rewards balance in gray. The two views read
 * different lists: dropdown rows come from the adapter's own items through getItem, while the
 * closed view reads the package-visible accounts field. The caller sets context and accounts after
 * construction.
 */
package com.talrolio.mobile.bank.loans;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

public class BankLoanAdapter extends ArrayAdapter<Account>{
	
	Context context;	

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {

		// context must be set before a dropdown opens, because LayoutInflater.from throws on a
		// null context. A new row is inflated on every call.
		final LayoutInflater inflater = LayoutInflater.from(context);
		final RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
				R.layout.common_dropdown_redeem_cash_layout, null);

		// We want a view for each item
		final View view = itemLayout;
		final Account item = getItem(position);

		final TextView title = (TextView) view
				.findViewById(R.id.redeem_dropdown_item_title);
		title.setTextColor(Color.GRAY);
		final TextView end = (TextView) view
				.findViewById(R.id.redeem_dropdown_item_end);
		end.setTextColor(Color.GRAY);

		final TextView subtitle = (TextView) view
				.findViewById(R.id.redeem_dropdown_item_subtitle_lable);
		final TextView subtitleValue = (TextView) view
				.findViewById(R.id.redeem_dropdown_item_subtitle_value);

		if (item.accountNumber != null) {
			end.setText(item.getAccountNickNameFormattedText());
		}

		// Only the first row shows the nickname as its subtitle.
		if (position == 0 && item.nickname != null) {
			subtitle.setText(item.nickname);
		}
		if (item.rewardsBalance != null) {
			subtitleValue.setText(item.rewardsBalance.formatted);
		}

		return view;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		return buildItemView(position, convertView, parent);
	}

	public View buildItemView(final int position, final View convertView,
			final ViewGroup parent) {

		// The closed view recycles convertView and reads accounts at the same position. accounts
		// must therefore hold at least as many entries as the adapter's own item list, which sets
		// the count.
		View view = convertView;
		if (view == null) {
			final LayoutInflater inflater = DiscoverActivityManager
					.getActiveActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.empty, parent, false);
		}

		final Account item = accounts.get(position);
		if (item != null) {

			final TextView txt = (TextView) view.findViewById(R.id.empty_txt);
			txt.setText(item.nickname);
		}
		return view;
	}

	/**
	 * Binds to whichever activity is active at construction, with no row resource and an empty
	 * item list.
	 */
	protected BankLoanAdapter() {
		super(DiscoverActivityManager.getActiveActivity(), 0);
	}

	List<Account> accounts;
}
