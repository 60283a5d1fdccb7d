/*
 * Gson-mapped response holding a polling id and a status. Only the polling id has accessors.
 */
package com.talrolio.mobile.card.referAFriend.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RAFResponseData implements Serializable{
	
	@SerializedName("polling_id")
	private String pollingId;
	
	@SerializedName("status")
	private String status;
	
	public String getPollingId() {
		return pollingId;
	}
	
	public void setPollingId(final String pollingId) {
		this.pollingId = pollingId;
	}
}
