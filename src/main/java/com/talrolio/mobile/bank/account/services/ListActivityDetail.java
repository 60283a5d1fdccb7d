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

	public String type;

	public List<ActivityDetail> activities = new ArrayList<ActivityDetail>();

	public HashMap<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
}
