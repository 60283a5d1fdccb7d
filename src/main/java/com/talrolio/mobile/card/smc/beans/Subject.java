package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subject of a secure message category, with the address of its compose form's configuration.
 * Subjects sort by their description.
 */
public class Subject implements Serializable, Comparable<Subject> {

	private static final long serialVersionUID = 1L;

	@SerializedName("description")
	private String description;

	@SerializedName("subjectCode")
	private String subjectCode;

	@SerializedName("composeConfigurationURL")
	private String composeConfigurationURL;

	public String getDescription() {
		return description;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public String getComposeConfigurationURL() {
		return composeConfigurationURL;
	}

	@Override
	public int compareTo(final Subject another) {
		return description.compareToIgnoreCase(another.description);
	}
}
