/*
 * Holds a Quick View status reply, with Gson mapping the JSON keys newToken and deviceBound onto
 * two string fields.
 */
package com.talrolio.mobile.card.profile.quickview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable {

	private static final long serialVersionUID = 419682319585845456L;

	/** New token. */
	@SerializedName("newToken")
	public String newToken;

	/** Device bound. */
	@SerializedName("deviceBound")
	public String deviceBound;

}
