package com.talrolio.mobile.card.mop1d.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stores near the user where an offer can be used: their names, addresses and places.
 */
public class ExtrasOfferLocationDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A store of the offer's merchant. */
	public static class StoreLocation implements Serializable {

		private static final long serialVersionUID = 1L;

		public String name;

		public String address;

		public double latitude;

		public double longitude;
	}

	private List<StoreLocation> locations = new ArrayList<StoreLocation>();

	public List<StoreLocation> getLocations() {
		return locations;
	}
}
