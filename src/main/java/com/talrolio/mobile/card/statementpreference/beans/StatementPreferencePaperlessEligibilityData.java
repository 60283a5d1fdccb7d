package com.talrolio.mobile.card.statementpreference.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills the fields from the JSON keys named below. A key missing from the response leaves its
 * boolean false and outageModeVal null. Keep serialVersionUID unchanged while the fields stay
 * compatible, or earlier serialized copies will not load.
 */
public class StatementPreferencePaperlessEligibilityData implements
		Serializable {
	/** set version id */
	private static final long serialVersionUID = -5399562219612911189L;
	@SerializedName("paperlessEnrolled")
	private boolean paperlessEnrolled;
	
	@SerializedName("paperlessEligible")
	private boolean paperlessEligible;
	
	@SerializedName("outageModeVal")
	private String outageModeVal;

	/**
	 * Gets the paperless enrolled value
	 * @return value for statement preference enrolled
	 */
	public boolean getPaperlessEnrolled() {
		return paperlessEnrolled;
	}

	/**
	 * Sets the paperless enrolled value
	 * @param paperlessEnrolled - value for paperless enrolled
	 */
	public void setPaperlessEnrolled(final boolean paperlessEnrolled) {
		this.paperlessEnrolled = paperlessEnrolled;
	}

	/**
	 * Gets the paperless eligible value
	 * @return paperlessEligible - value for statement preference eligibility
	 */
	public boolean getPaperlessEligible() {
		return paperlessEligible;
	}

	/**
	 * Sets the paperless eligible value
	 * @param paperlessEligible - boolean value for paperless eligibility
	 */
	public void setPaperlessEligible(final boolean paperlessEligible) {
		this.paperlessEligible = paperlessEligible;
	}

	/**
	 * Gets the outage mode value
	 * @return outageModeVal
	 */
	public String getOutageModeVal() {
		return outageModeVal;
	}

	/**
	 * sets the outage mode value
	 * @param outageModeVal
	 */
	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}
}
