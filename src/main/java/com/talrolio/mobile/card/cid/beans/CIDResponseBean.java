/*
 * Serializable holder for one status string, which Gson fills from the JSON field cidStatus.
 * CIDStrongAuthServiceClass uses it as the response type for both CID calls.
 */
package com.talrolio.mobile.card.cid.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CIDResponseBean implements Serializable{
	@SerializedName("cidStatus")
	private String cidStatus;

	public String getCidStatus() {
		return cidStatus;
	}

	public void setCidStatus(String cidStatus) {
		this.cidStatus = cidStatus;
	}

}
