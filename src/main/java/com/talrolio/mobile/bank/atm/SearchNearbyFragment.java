package com.talrolio.mobile.bank.atm;

import java.util.ArrayList;
import java.util.List;

/**
 * The ATM map opened to search near the customer (the drawer's and the sign-in screen's ATM
 * locator); the results of its last search are kept while it is reopened.
 */
public class SearchNearbyFragment extends AtmMapFragment {

	public static List<Object> cachedResults = new ArrayList<Object>();
}
