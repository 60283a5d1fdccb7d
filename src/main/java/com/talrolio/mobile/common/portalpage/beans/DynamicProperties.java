package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialized object which contains dynamic contents and states of page elements.
 * 
 */
public class DynamicProperties implements Serializable {

	/**
	 * Keep unchanged so that previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -8457321122272872524L;

	/**
	 * WhatsNew reminder properties.
	 */
	@SerializedName("whatsNewReminder")
	private String whatsNewReminder;

	/**
	 * Remind me later properties
	 */
	@SerializedName("remindMeLater")
	private String remindMeLater;

	/**
	 * Page properties.
	 */
	@SerializedName("pages")
	private List<Page> pages;

	/** days before the what's new reminder shows again after "no thanks" */
	public int noThanksDays;

	/** days before the what's new reminder shows again after "remind me later" */
	public int reminderLaterDays;

	// Start with an empty list rather than null.
	{
		// Gson keeps this empty list when "pages" is absent, but an explicit JSON null or
		// setPages(null) still leaves it null.
		pages = new ArrayList<Page>();
	}

	public String getWhatsNewReminder() {
		return whatsNewReminder;
	}

	public void setWhatsNewReminder(final String whatsNewReminder) {
		this.whatsNewReminder = whatsNewReminder;
	}

	public String getRemindMeLater() {
		return remindMeLater;
	}

	public void setRemindMeLater(final String remindMeLater) {
		this.remindMeLater = remindMeLater;
	}

	public List<Page> getPages() {
		return pages;
	}

	public void setPages(final List<Page> pages) {
		this.pages = pages;
	}
}
