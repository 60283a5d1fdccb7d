package com.talrolio.mobile.card.travelflag.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteTripDataItem implements Serializable
{
	private static final long serialVersionUID = -342294214913068156L;

	/**
	 * The JSON key is "seqId", with a lowercase d, unlike "seqID" in ScheduledTripsDataItem.
	 */
	@SerializedName("seqId")
	private String seqId;
	
	/**
	 * The JSON "isDeleteError" maps here. Gson leaves it false when the key is absent.
	 */
	@SerializedName("isDeleteError")
	private boolean deleteError;
	
	/**
	 * @return the seqID
	 */
	public String getSeqID() {
		return seqId;
	}
	/**
	 * @param seqID the seqID to set
	 */
	public void setSeqID(String seqID) {
		this.seqId = seqID;
	}
	/**
	 * @return the isDeleteError
	 */
	public boolean getDeleteError() {
		return deleteError;
	}
	/**
	 * @param isDeleteError the isDeleteError to set
	 */
	public void setDeleteError(boolean isDeleteError) {
		this.deleteError = isDeleteError;
	}
}
