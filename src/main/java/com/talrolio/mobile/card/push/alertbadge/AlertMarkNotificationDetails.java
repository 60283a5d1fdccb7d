package com.talrolio.mobile.card.push.alertbadge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request model class to make call for MarkIndicator Test.
 * 
 * 
 */
public class AlertMarkNotificationDetails implements Serializable {

	private static final long serialVersionUID = 2308132679352234298L;
	/**
	 * Constructor for AlertMarkNotificationDetails
	 * @param reqId ArrayList of String
	 * @param action the task to be performed
	 */
	public AlertMarkNotificationDetails(ArrayList<String> reqId, String action) {
		// Field initializers run before this body, so a null reqId replaces the empty default
		// list. Gson writes the fields under the keys "action" and "reqId".
		this.action = action;
		this.reqId = reqId;
	}

	/**
	 * The Task to be performed
	 */
	@SerializedName(value = "action")
	public String action = null;

	/**
	 * Notification Identity
	 */
	@SerializedName(value = "reqId")
	public ArrayList<String> reqId = new ArrayList<String>();
}
