package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * This class represents the reference url information within a HATEOS link.
 * 
 */
public class ReceivedUrl implements Serializable {

	/**
	 * method is an untyped list, so Gson builds its elements without a declared element type.
	 */
	private static final long serialVersionUID = 1506089185579913594L;
	/**
	 * The methods allowed on the URL.
	 */
	@SerializedName("allowed")
	public List<?> method;
	/**
	 * The URL reference.
	 */
	@SerializedName("ref")
	public String url;

}
