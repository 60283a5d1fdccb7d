package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.profilesettings.uni.State;

import java.util.List;

/**
 * State spinner adapter of the profile's addresses: the closed spinner and its drop-down show each
 * state's name.
 */
public class StateSpinnerAdapter extends ArrayAdapter<State> {

	public StateSpinnerAdapter(final Context context, final List<State> states) {
		super(context, R.layout.bank_state_view, states);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		final View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.bank_state_view, parent, false);
		final State entry = getItem(position);
		if (entry != null) {
			((TextView) row.findViewById(R.id.state)).setText(entry.name);
		}
		return row;
	}
}
