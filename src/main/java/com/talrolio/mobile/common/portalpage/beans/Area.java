package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An area of a page that the server fills with a placement.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("achAreaId")
	private String achAreaId;

	@SerializedName("reporterAreaId")
	private String reporterAreaId;

	@SerializedName("matchDelimitAreaId")
	private String matchDelimitAreaId;

	@SerializedName("matchAreaId")
	private String matchAreaId;

	public String getAchAreaId() {
		return achAreaId;
	}

	public String getReporterAreaId() {
		return reporterAreaId;
	}

	public String getMatchDelimitAreaId() {
		return matchDelimitAreaId;
	}

	public String getMatchAreaId() {
		return matchAreaId;
	}
}
