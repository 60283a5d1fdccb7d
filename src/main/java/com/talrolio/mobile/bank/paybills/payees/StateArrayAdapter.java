package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * Adapter over State.states. The closed spinner uses the stock layout, and dropdown rows use
 * bank_state_view.
 */
public class StateArrayAdapter extends ArrayAdapter<State> {

	public StateArrayAdapter(final Context context) {
		super(context, R.layout.common_push_simple_spinner_view, State.states);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
		// A recycled row is reused as is. Inflation happens only when none is given.
		if (convertView == null) {

			final LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.bank_state_view, parent, false);
		}

		final State item = getItem(position);

		if (convertView != null && item != null) {
			final TextView tv = (TextView) convertView
					.findViewById(R.id.state);

			// The row text comes from State.toString().
			tv.setText(item.toString());
		}

		return convertView;
	}
}
