package com.talrolio.mobile.bank.atm;

/**
 * DiscoverMapWrapper passes this interface on to ATMClusterRendererHelper.
 */
public interface MapInterface {

	/**
	 * Notifies that the selected item changed
	 * 
	 * @param id of item that was clicked
	 * @param isZipSearch true if fetch was for a zip code search
	 */
	void onSelectionChanged(String id, boolean isZipSearch );

	/**
	 * Called when an ATM data refresh is needed
	 */
	void onDataRefresh();
}
