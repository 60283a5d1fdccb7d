/*
 * Supplies StateTablet.STATES to a spinner, showing the closed selection with the stock layout and
 * building dropdown rows from bank_state_view.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.StateTablet;

/**
 * Adapter over StateTablet.STATES. The closed spinner uses the stock layout, and dropdown rows use
 * bank_state_view.
 */
public class StateArrayAdapter extends ArrayAdapter<StateTablet> {

	public StateArrayAdapter(final Context context) {
		// Passing STATES to the base adapter makes getItem and the closed view index that array.
		super(context, R.layout.common_push_simple_spinner_view, StateTablet.STATES);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
		// A recycled row is reused; only a new row is inflated, attached to nothing.
		if (convertView == null) {

			final LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.bank_state_view, parent, false);
		}

		final StateTablet item = getItem(position);

		// Rows whose item is null are returned without setting any text.
		if (convertView != null && item != null) {
			final TextView tv = (TextView) convertView
					.findViewById(R.id.state);

			tv.setText(item.toString());
		}

		return convertView;
	}
}
