package com.talrolio.mobile.bank.services.customer;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The customer's standing for one enrolled service (payments, transfers, deposits): whether they
 * may use it, whether they have accepted its terms, and its links (its terms, its enrolment).
 */
public class Eligibility implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean eligible;

	public boolean enrolled;

	/** Whether the app has asked the service for this standing since sign-in (set on its answer). */
	public boolean updated;

	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

	/** @return the address of the service's terms, or null when none is given */
	public String getTermsUrl() {
		final ReceivedUrl terms = links == null ? null : links.get("terms");
		return terms == null ? null : terms.url;
	}
}
