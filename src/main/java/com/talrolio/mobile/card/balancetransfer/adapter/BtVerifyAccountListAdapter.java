/*
 * Fills the verify-account list from a list of BtEnteredAccountBean. Each row view stores a
 * BtAccountViewHolder in its tag, so a recycled row skips the findViewById lookups. Each row shows
 * a 1-based index, the account number, the transfer amount, two creditor names, and a "city, state
 * zip" line placed in the third creditor field. getView and getCount both read the accounts list
 * given to the constructor rather than ArrayAdapter's storage.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This is the data adapter class for the verify account list
 * 
 */
public class BtVerifyAccountListAdapter extends ArrayAdapter<List<BtEnteredAccountBean>> {

	private ArrayList<BtEnteredAccountBean> accounts;

	private LayoutInflater inflater;

	/**
	 * The constructor is protected, so only classes in this package or subclasses can create the
	 * adapter.
	 */
	protected BtVerifyAccountListAdapter(final Context context, final ArrayList<BtEnteredAccountBean> accounts) {
		// Passes no list to ArrayAdapter. Rows come from accounts and views come from inflater.
		super(context, 0);
		this.accounts = accounts;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * This is a view holder class for account list adapter
	 */
	private class BtAccountViewHolder {

		TextView accountNoView;

		TextView accountNumberView;

		TextView transferAmountView;

		TextView creditorName1View;

		TextView creditorName2View;

		TextView creditorName3View;

	}

	// Get view for a particular row
	@Override
	public View getView(final int position, 
	                    View convertView, 
	                    ViewGroup parent) {

		final BtEnteredAccountBean bean = accounts.get(position);
		BtAccountViewHolder accountViewHolder = null;
		// A new row is inflated when there is none to reuse, or when the recycled view's tag is
		// not a holder. Without this check, the cast below could fail on a view tagged by other
		// code.
		if (convertView == null
				|| !(convertView.getTag() instanceof BtAccountViewHolder)) {
			// With a null parent, the layout's root layout_* attributes are not applied when it is
			// inflated.
			convertView = inflater.inflate(R.layout.bt_verify_account_item,
					null);
			accountViewHolder = new BtAccountViewHolder();
			accountViewHolder.accountNoView = (TextView) convertView
					.findViewById(R.id.accountNo);
			accountViewHolder.accountNumberView = (TextView) convertView
					.findViewById(R.id.accountNumber);
			accountViewHolder.transferAmountView = (TextView) convertView
					.findViewById(R.id.transferAmount);
			accountViewHolder.creditorName1View = (TextView) convertView
					.findViewById(R.id.creditorName1);
			accountViewHolder.creditorName2View = (TextView) convertView
					.findViewById(R.id.creditorName2);
			accountViewHolder.creditorName3View = (TextView) convertView
					.findViewById(R.id.creditorName3);
		} else if (convertView.getTag() instanceof BtAccountViewHolder) {
			accountViewHolder = (BtAccountViewHolder) convertView.getTag();
		}

		// The index shown is 1-based with a leading space, so position 0 displays " 1".
		accountViewHolder.accountNoView.setText(" " + (position+1));
		accountViewHolder.accountNumberView.setText(bean.getAccountNumber());
		accountViewHolder.transferAmountView.setText(bean.getTransferAmount());
		accountViewHolder.creditorName1View.setText(bean.getCreditorName1());
		accountViewHolder.creditorName2View.setText(bean.getCreditorName2());
		
		// City, state and zip are joined as "city, state zip", for example "Springfield", "IL",
		// "62701" gives "Springfield, IL 62701". A null part is appended as the text "null".
		StringBuilder bulByAddr = new StringBuilder();

		bulByAddr.append(bean.getCity());
		bulByAddr.append(", ");
		bulByAddr.append(bean.getState());
		bulByAddr.append(" ");
		bulByAddr.append(bean.getZip());

		accountViewHolder.creditorName3View.setText(bulByAddr.toString());
		
		// The holder is stored after binding, whether the row is new or reused, so the next reuse
		// of this view finds it in the tag.
		convertView.setTag(accountViewHolder);
		return convertView;
	}

	// Returns the number of accounts
	@Override
	public int getCount() {
		// The count comes from accounts, so a null list throws here.
		return accounts.size();
	}

}
