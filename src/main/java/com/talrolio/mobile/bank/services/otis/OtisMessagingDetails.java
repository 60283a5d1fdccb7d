package com.talrolio.mobile.bank.services.otis;

import com.talrolio.mobile.bank.services.customer.Details;

import java.io.Serializable;

/**
 * One alert (OTIS message) for the customer, as the customer answer lists them and the account
 * summary's message pager shows them: its id, category, code, summary and details.
 */
public class OtisMessagingDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String category;
	public String code;
	public String summary;
	public Details details;

	public OtisMessagingDetails() {
	}

	public OtisMessagingDetails(final String id, final String category, final String code, final String summary,
			final Details details) {
		this.id = id;
		this.category = category;
		this.code = code;
		this.summary = summary;
		this.details = details;
	}
}
