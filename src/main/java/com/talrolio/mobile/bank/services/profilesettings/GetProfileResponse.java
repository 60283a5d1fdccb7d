/*
 * Profile reply from the profile endpoint, mapped by Jackson, with phone numbers, addresses and
 * links as maps. Both service calls in this package run setAddress and then setPhoneNumbers right
 * after mapping. Until then the two list fields are null.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile response holds addresses and phone numbers as maps keyed by the type of address or number.
 * setAddress() and setPhoneNumbers() copy the map values into lists for easier use.
 */
public class GetProfileResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**Model Object for Getting Profile content from server*/
	@JsonProperty(value="phoneNumbers")
	public Map<String, GetProfilePhoneNumbers> phonenumbers = new HashMap<String, GetProfilePhoneNumbers>();
	@JsonProperty(value="email")
	public String email;
	@JsonProperty(value ="message")
	public String message;
	/**
	 * Same empty default as phonenumbers, for setAddress.
	 */
	@JsonProperty(value = "addresses")
	public Map<String,GetProfileAddresses> addresses = new HashMap<String,GetProfileAddresses>();
	@JsonProperty(value = "name")
	public GetProfileNames name;
	@JsonProperty(value = "username")
	public String username;
	@JsonProperty(value = "id")
	public String id;
	@JsonProperty(value = "links")
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl> ();

	/**
	 * These lists have no JSON key of their own and are filled only by the set methods.
	 */
	public List<GetProfilePhoneNumbers> profilePhonenumbers;
	public List<GetProfileAddresses> profileAddress;

	/**
	 * Each call replaces the list with a new one, so repeated calls do not duplicate entries. The
	 * list order follows the map's iteration order.
	 */
	public void setPhoneNumbers() throws ParseException {

		profilePhonenumbers = new ArrayList<GetProfilePhoneNumbers>();
		@SuppressWarnings("unused")
		GetProfilePhoneNumbers getProfilePhoneNumbers;
		
		for (final Map.Entry<String, GetProfilePhoneNumbers> entry : this.phonenumbers.entrySet()) {

			getProfilePhoneNumbers = phonenumbers.get(entry.getKey());
			
			profilePhonenumbers.add(entry.getValue());

		}
	}

	/**
	 * Builds profileAddress from the address map's values the same way setPhoneNumbers builds its
	 * list, starting fresh on each call.
	 */
	public void setAddress() throws ParseException {

		profileAddress = new ArrayList<GetProfileAddresses>();
		@SuppressWarnings("unused")
		GetProfileAddresses getProfileAddresses;

		
		for (final Map.Entry<String, GetProfileAddresses> entry : this.addresses.entrySet()) {

			getProfileAddresses = addresses.get(entry.getKey());

			profileAddress.add(entry.getValue());


		}

	}
}
