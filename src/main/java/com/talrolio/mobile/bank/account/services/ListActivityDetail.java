package com.talrolio.mobile.bank.account.services;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page of an account's activity (posted or scheduled): its items and its links (the next page).
 */
public class ListActivityDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Which kind of activity the page holds: set by the call that fetched it. */
	public ActivityDetailType type;

	public List<ActivityDetail> activities = new ArrayList<ActivityDetail>();

	public HashMap<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

	/** The page's items after some were removed (deleted). */
	public void setList(final List<ActivityDetail> activities) {
		this.activities = activities;
	}
}
