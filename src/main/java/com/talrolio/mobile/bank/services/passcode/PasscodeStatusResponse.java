package com.talrolio.mobile.bank.services.passcode;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class consists the response parameter for service call to get the 
 * pass code status in device
 *
 */
public class PasscodeStatusResponse implements Serializable {
	@JsonProperty("deviceBound")
	public boolean deviceBound;

	@JsonProperty("deviceBoundToCustomer")
	public boolean deviceBoundToCustomer;
	
	/**
	 * The JSON key is "hasPasscode", not the field name.
	 */
	@JsonProperty("hasPasscode")
	@SerializedName("hasPasscode")
	public boolean customerHasPasscode;
	
	/* The message in the response. */
	@JsonProperty("message")
	public String message;
	
	@JsonProperty("links")
	public Map<String, ReceivedUrl> links;
	
	public PasscodeStatusResponse() {
        // Empty by default, so links stays non-null when the response omits "links".
        this.links = new HashMap<String, ReceivedUrl>();
    }
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints only the three flags. Message and links are omitted.
		return "PasscodeStatusResponse:: [customerHasPasscode="
				+ customerHasPasscode + ", deviceBound=" + deviceBound
				+ ", deviceBoundToCustomer=" + deviceBoundToCustomer + "]";
	}

	private static final long serialVersionUID = 1L;

}
