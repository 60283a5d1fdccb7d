/*
 * Jackson-mapped selectable value, carrying the components that the "componentsToShowOnSelection"
 * key lists for it.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class Option implements Serializable {

	private static final long serialVersionUID = -1858970847624980922L;
	@JsonProperty("value") 
	public String value;
	/**
	 * Starts empty, so an option without that key gives an empty list rather than null.
	 */
	@JsonProperty("componentsToShowOnSelection") 
	public ArrayList<OptionComponentsToShowOnSelection> optionComponentsToShowOnSelection = new ArrayList<OptionComponentsToShowOnSelection>();
}
