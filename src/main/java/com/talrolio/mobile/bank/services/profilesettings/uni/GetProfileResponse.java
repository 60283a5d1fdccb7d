/*
 * Holds a parsed profile in which phone numbers, addresses and links are read into maps keyed by
 * their JSON names. The two list fields have no JSON mapping. They stay null until setPhoneNumbers
 * and setAddress copy the map values into new lists, which both profile service calls do right
 * after parsing.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetProfileResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	
	@SerializedName("message")
	public String message;
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public GetProfileNames name;
	
	@SerializedName("email")
	public String email;
	
	@SerializedName("username")
	public String username;
	
	@SerializedName("links")
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	
	@SerializedName("phoneNumbers")
	public Map<String, GetProfilePhoneNumbers> phonenumbers = new HashMap<String, GetProfilePhoneNumbers>();
	
	@SerializedName("addresses")
	public Map<String, GetProfileAddresses> addresses = new HashMap<String, GetProfileAddresses>();
	
	public List<GetProfilePhoneNumbers> profilePhonenumbers;
	
	public List<GetProfileAddresses> profileAddress;
	
	
	/**
	 * Builds a new list on each call, so repeated calls never duplicate entries. Order follows the
	 * map's iteration order, and an empty map gives an empty list.
	 */
	public void setPhoneNumbers(){
		profilePhonenumbers = new ArrayList<GetProfilePhoneNumbers>();
		for ( Map.Entry<String, GetProfilePhoneNumbers> entry : phonenumbers.entrySet()) {
			GetProfilePhoneNumbers phoneNumbers = phonenumbers.get(entry.getKey());
			profilePhonenumbers.add(entry.getValue());
		}
	}
	
	/**
	 * Works the same way as setPhoneNumbers, but for the addresses map.
	 */
	public void setAddress(){
		profileAddress = new ArrayList<GetProfileAddresses>();
		for ( Map.Entry<String, GetProfileAddresses> entry : addresses.entrySet()) {
			GetProfileAddresses addresses2 = addresses.get(entry.getKey());
			profileAddress.add(entry.getValue());
		}
	}

}
