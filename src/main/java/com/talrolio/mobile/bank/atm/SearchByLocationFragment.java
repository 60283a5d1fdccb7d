package com.talrolio.mobile.bank.atm;

/**
 * The ATM map opened to search near a place the customer types.
 */
public class SearchByLocationFragment extends AtmMapFragment {

	@Override
	public void onResume() {
		AtmListFragment.searchByLocation = true;
		super.onResume();
	}
}
