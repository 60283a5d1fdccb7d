package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrolio.mobile.bank.R;

/**
 * The ATM map's search bar: the address box (with the places suggestions) and the toggle that
 * searches around the customer's own location. A search goes to the map fragment it is given.
 */
public class AtmLocatorMapSearchBar extends RelativeLayout {

	private final AtmSearchEditText searchBox;
	private final ToggleButton locationToggle;
	private AtmMapFragment fragment;

	public AtmLocatorMapSearchBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bank_atm_search_bar, this, true);
		searchBox = (AtmSearchEditText) findViewById(R.id.search_box);
		locationToggle = (ToggleButton) findViewById(R.id.atm_location_toggle);
		searchBox.setSearchView(this);
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH && fragment != null) {
					hideKeyboard();
					fragment.searchAddress(v.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	public void setFragment(final AtmMapFragment fragment) {
		this.fragment = fragment;
	}

	/** @return the view the customer taps to search around the own location */
	public ToggleButton getLocationToggle() {
		return locationToggle;
	}

	public boolean isLocationToggleOn() {
		return locationToggle.isChecked();
	}

	public void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		searchBox.clearFocus();
	}

	/** Back while typing closes the keyboard and leaves the box. */
	public void handleBackPressed() {
		hideKeyboard();
	}
}
