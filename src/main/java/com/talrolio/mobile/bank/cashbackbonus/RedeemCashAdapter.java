/*
 * Builds dropdown rows for accounts in a redeem-cash spinner. Each row is inflated fresh, with
 * gray title and end labels.
 */
package com.talrolio.mobile.bank.cashbackbonus;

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

public class RedeemCashAdapter extends
		ArrayAdapter<Account> {
	
	Context context;
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call, and convertView is never reused.
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.common_dropdown_redeem_cash_layout, null);
		
		final Account currentAccount = getItem(position);
		final TextView mainLabel = (TextView) layout.findViewById(R.id.redeem_dropdown_item_title);
		
		mainLabel.setTextColor(Color.GRAY);
		
		final TextView subLabel = (TextView) layout.findViewById(R.id.redeem_dropdown_item_end);
		
		subLabel.setTextColor(Color.GRAY);
		
		final TextView subLabelLabel = (TextView) layout.findViewById(R.id.redeem_dropdown_item_subtitle_lable);

		final TextView subLabelValue = (TextView) layout.findViewById(R.id.redeem_dropdown_item_subtitle_value);
		

		// The nickname-formatted text is set only when the account number exists; otherwise the
		// end label keeps its layout text.
		if (currentAccount.accountNumber != null) {
			
			subLabel.setText(currentAccount.getAccountNickNameFormattedText());
		}
		
		subLabelValue.setText(currentAccount.nickname);
		
		return layout;
	}
	
	/**
	 * No list is passed, so getItem reads from items added to the adapter later.
	 */
	protected RedeemCashAdapter(final Context context, final int resource) {
		super(context, resource);
		this.context = context;
	}
}
