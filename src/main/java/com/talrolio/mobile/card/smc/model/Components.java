/*
 * Jackson-mapped description of one compose-form component, with its type, category, texts, a
 * required flag and the options whose selection can reveal further components.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class Components  implements Serializable {

	private static final long serialVersionUID = -6391803695309072868L;
	/**
	 * Boolean wrapper keeps a missing "required" key as null, distinct from an explicit false.
	 */
	@JsonProperty("componentType") 
	public String componentType;
	@JsonProperty("category") 
	public String category;

	@JsonProperty("defaultText")
	public String defaultText;
	
	@JsonProperty("required")
	public Boolean required;
	
	@JsonProperty("subject")
	public String subject;
	
	@JsonProperty("body")
	public String body;

	@JsonProperty("title")
	public String title;
	
	/**
	 * Starts empty, so a component whose JSON lacks "options" yields an empty list instead of
	 * null.
	 */
	@JsonProperty("options") 
	public ArrayList<Option> options = new ArrayList<Option>();
}
