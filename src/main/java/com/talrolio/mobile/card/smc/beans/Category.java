package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the secure message compose screen, with the subjects a message can take in it.
 * Categories sort by their description.
 */
public class Category implements Serializable, Comparable<Category> {

	private static final long serialVersionUID = 1L;

	@SerializedName("categoryCode")
	private String categoryCode;

	@SerializedName("description")
	private String description;

	@SerializedName("subjects")
	private List<Subject> subjects;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getDescription() {
		return description;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	@Override
	public int compareTo(final Category another) {
		return description.compareToIgnoreCase(another.description);
	}
}
