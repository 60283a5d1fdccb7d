package com.talrolio.mobile.bank.services.atm;

import android.location.Location;

import com.talrolio.mobile.bank.services.BankUrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * An ATM's address and where the customer is: the links that search the ATMs near the customer,
 * find the address on the map and give the directions from the customer to the address.
 */
public class AtmServiceHelper {

	private final String address;

	private final Location location;

	public AtmServiceHelper(final String address, final Location location) {
		this.address = address;
		this.location = location;
	}

	/** @return the ATM's address */
	public String getAddress() {
		return address;
	}

	/** @return the bank's ATM search near the customer, or near the address when the place is unknown */
	public String getSearchUrl() {
		final String search = BankUrlManager.getAtmSearchUrl();
		final String separator = search.contains("?") ? "&" : "?";
		if (location != null) {
			return search + separator + "latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude();
		}
		return search + separator + "address=" + encode(address);
	}

	/** @return the map service's look-up of the address's place */
	public String getAddressUrl() {
		return BankUrlManager.getAtmAddressToLocationBaseUrl() + encode(address)
				+ BankUrlManager.getAtmAddressToLocationSignatureUrl();
	}

	/** @return the map service's directions from the customer to the address */
	public String getDirectionsUrl() {
		final String origin = location == null ? "" : location.getLatitude() + "," + location.getLongitude();
		return BankUrlManager.getAtmDirectionsBaseUrl() + "origin=" + encode(origin) + "&destination=" + encode(address);
	}

	private static String encode(final String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
