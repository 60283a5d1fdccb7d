package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The periods whose activity can be shown: the current one first, then each statement's. */
public class Identifiers implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("dates")
	private List<Dates> dates = new ArrayList<Dates>();

	public List<Dates> getDates() {
		return dates;
	}
}
