package com.talrolio.mobile.bank.services.atm;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.LocationObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ATM of the bank's ATM search: where it is, its hours and services, and (set on the device)
 * how far it is from the customer and whether its row in the list is open.
 */
public class AtmDetail extends LocationObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The hours the search gives when it does not know them. */
	private static final String UNKNOWN_HOURS = "UNKNOWN";

	public String id;
	public String locationName;
	public String address1;
	public String city;
	public String state;
	public String postalCode;
	public double latitude;
	public double longitude;
	public String atmHrs;
	public boolean surchargeFree;
	public List<String> services;

	/** Miles from the customer, set by the map before the ATMs are listed. */
	public double distanceFromUser;

	/** Whether the ATM's row in the list shows its details. */
	public boolean isExpanded;

	public boolean hasHours() {
		return atmHrs != null && atmHrs.length() > 0 && !UNKNOWN_HOURS.equalsIgnoreCase(atmHrs);
	}

	public String getFormattedAddress() {
		return address1 + "\n" + city + ", " + state + " " + postalCode;
	}

	public List<String> getAvailableServices() {
		return services == null ? new ArrayList<String>() : services;
	}

	/** The bank's own ATMs take no surcharge; they show an orange pin, the others a grey one. */
	public boolean isAtmSearchargeFree() {
		return surchargeFree;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public int getPinDrawable() {
		return surchargeFree ? R.drawable.atm_orange_pin : R.drawable.atm_grey_pin;
	}

	@Override
	public void setDistanceFromUser(final double distance) {
		distanceFromUser = distance;
	}
}
