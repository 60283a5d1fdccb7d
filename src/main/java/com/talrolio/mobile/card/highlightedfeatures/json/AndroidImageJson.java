package com.talrolio.mobile.card.highlightedfeatures.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Where a what's new feature's image for one kind of device lies: the base address, the densities
 * and orientations it comes in, and the image's file name.
 */
public class AndroidImageJson implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("baseUrl")
	private String baseUrl;

	@JsonProperty("densities")
	private List<String> densities;

	@JsonProperty("orientations")
	private List<String> orientations;

	@JsonProperty("name")
	private String name;

	public String getBaseUrl() {
		return baseUrl;
	}

	public List<String> getDensities() {
		return densities;
	}

	public List<String> getOrientations() {
		return orientations;
	}

	public String getName() {
		return name;
	}
}
