/*
 * Gson-mapped, serializable response to a share creation call. It carries shareable and share ids,
 * a status, an error text and a polling id, all as strings.
 */
package com.talrolio.mobile.card.referAFriend.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateShareResponse implements Serializable{

	public CreateShareResponse() {
	}
	/**
	 * The JSON key "shareable_id" fills a field spelled sharable_id, and the getter and setter
	 * keep that spelling. A separate "share_id" key fills share_id.
	 */
	@SerializedName("shareable_id")
	private String sharable_id;
	
	@SerializedName("status")
	private String status;
	
	@SerializedName("error")
	private String error;
	
	@SerializedName("polling_id")
	private String pollingId;
	
	@SerializedName("share_id")
	private String share_id;
	
	public String getPollingId() {
		return pollingId;
	}
	public void setPollingId(String pollingId) {
		this.pollingId = pollingId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getSharable_id() {
		return sharable_id;
	}
	public void setSharable_id(String sharable_id) {
		this.sharable_id = sharable_id;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}

	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
}
