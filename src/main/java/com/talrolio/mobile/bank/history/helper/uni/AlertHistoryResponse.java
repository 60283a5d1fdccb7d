package com.talrolio.mobile.bank.history.helper.uni;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One alert entry mapped by Gson from the JSON keys named in the annotations. sendDate must fit
 * yyyy-MM-dd'T'HH:mm:ss for age sorting.
 */
public class AlertHistoryResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public String									id;

	@SerializedName("subject")
	public String									subject;

	@SerializedName("text")
	public String									text;

	@SerializedName("sendDate")
	public String									sendDate;

	@SerializedName("status")
	public String									status;

	@SerializedName("data")
	public String									data;
	
	@SerializedName("formatted")
    public String                                   formatted;
	
	@SerializedName("postalCode")
    public String                                   postalCode;
	
	@SerializedName("links")
    public Map<String, ReceivedUrl> links          = new HashMap<String, ReceivedUrl>();
	
	/**
	 * These flags carry no annotation, so Gson fills them only from keys with the same field name;
	 * otherwise they stay false.
	 */
	public boolean isSwipeFlag = false;
	
	public boolean isclicked = false;


    public boolean isClicked() {
		return isclicked;
	}

	public void setIsclicked(boolean isclicked) {
		this.isclicked = isclicked;
	}

	@Override
	public String toString() {
		return "AlertHistory response:  [id=" + id + ", subject=" + subject + ", text=" + text + ", sendDate=" + sendDate
				+ ",status=" + status + ",data=" + data + ",postalCode=" + postalCode +"]";
	}

}
