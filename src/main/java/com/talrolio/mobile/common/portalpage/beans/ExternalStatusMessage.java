/*
 * Serializable title and body pair that Gson reads from the JSON keys "title" and "body". The
 * accessors carry longer names than the fields but read and write them directly.
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExternalStatusMessage implements Serializable {

	private static final long serialVersionUID = 425585194383645235L;
	
	@SerializedName("title")
	private String title;
	@SerializedName("body")
	private String body;
	
	
	public String getExternalStatusTitle() {
		return title;
	}
	public void setExternalStatusTitle(final String title) {
		this.title = title;
	}
	public String getExternalStatusBody() {
		return body;
	}
	public void setExternalStatusBody(final String body) {
		this.body = body;
	}

}
