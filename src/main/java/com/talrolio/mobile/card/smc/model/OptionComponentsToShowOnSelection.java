/*
 * Jackson-mapped nested component. It can hold its own options and further nested components, and
 * each Option again holds instances of this type, so the JSON can nest to any depth.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionComponentsToShowOnSelection implements Serializable {

	private static final long serialVersionUID = -5303689801523566402L;

	@JsonProperty("componentType") 
	public String componentType;

	@JsonProperty("defaultText")
	public String defaultText;
	
	@JsonProperty("required")
	public Boolean required;
	
	@JsonProperty("title")
	public String title;
	
	@JsonProperty("body")
	public String body;

	@JsonProperty("value") 
	public String value;
	
	/**
	 * This list and options both start empty, so a node missing either key ends the nesting with
	 * empty lists, not nulls, and recursive walks need no null checks for absent keys.
	 */
	@JsonProperty("componentsToShowOnSelection") 
	public ArrayList<OptionComponentsToShowOnSelection> optionComponentsToShowOnSelection = new ArrayList<OptionComponentsToShowOnSelection>();
	
	@JsonProperty("options") 
	public ArrayList<Option> options = new ArrayList<Option>();
}
