/*
 * Spinner adapter over a list of Country objects. Its closed view is a blank field from
 * billpay_selectspinner, whatever is selected, while each drop-down row uses bank_state_view to
 * show the country's name. Android calls getView for the closed spinner and getDropDownView for
 * each open row. Both methods reuse a recycled view when one is given and inflate a new one
 * otherwise.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.profilesettings.uni.Country;

import java.util.List;

public class CountrySpinnerAdapter extends ArrayAdapter<Country> {
	private List<Country> countries;
	
	public CountrySpinnerAdapter(Context context, List<Country> countries) {
		super(context, R.layout.common_push_simple_spinner_view, countries);
		this.countries = countries;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		return createPlaceholderView(position, convertView, parent);
	}	
	
	 
	public View createPlaceholderView(int position, View reuseableView,
			ViewGroup parent) {
		View placeholderView = reuseableView;

		if (placeholderView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			placeholderView = inflater.inflate(
					R.layout.billpay_selectspinner, parent,
					false);
		}
		TextView account_spinner_emptyview =  ((TextView) placeholderView
				.findViewById(R.id.payment_acc_edittext));
		// Cleared every time so a recycled view never shows old text.
		account_spinner_emptyview.setText("");

		return placeholderView;
	}
	
	@Override
	public View getDropDownView(int position, View reuseView,
			ViewGroup parent) {
		View row = reuseView;
		Country entry = getItem(position);

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.bank_state_view,
					parent, false);
		}

		if (row != null) {
			if (entry != null) {
				TextView rowText = (TextView) row.findViewById(R.id.state);
				// A trailing space is appended, so a name of "Peru" shows as "Peru ".
				rowText.setText(entry.name+" ");
			}
		}

		return row;
	}
}
