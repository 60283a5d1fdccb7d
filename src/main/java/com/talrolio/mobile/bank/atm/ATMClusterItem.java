package com.talrolio.mobile.bank.atm;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * 
 * Custom class to represent individual items (unclustered) that will appear on
 * Map
 * 
 */
public class ATMClusterItem implements ClusterItem {

	private final LatLng position;
	private final int iconResId;
	private final boolean open;
	/**
	 * Holds the value passed as index. focusLocation matches it ignoring case, and selection
	 * callbacks report it.
	 */
	private String locationKey;

	/**
	 * iconResId is the normal, unselected pin; the renderer draws it for items shown on their own.
	 */
	public ATMClusterItem(double lat, double lng, final int iconResId,
			String index, final boolean open) {
		position = new LatLng(lat, lng);
		this.iconResId = iconResId;
		this.locationKey = index;
		this.open = open;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	public int getIconResId() {
		return iconResId;
	}

	public boolean isOpen() {
		return open;
	}

	public String getLocationKey() {
		return locationKey;
	}

	/** The map shows the ATM's own info window, so the marker has no title of its own. */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSnippet() {
		return null;
	}
}
