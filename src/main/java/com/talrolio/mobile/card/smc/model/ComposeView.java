/*
 * Jackson-mapped root of a compose screen, holding the components read from the "components" array
 * in JSON order.
 */
package com.talrolio.mobile.card.smc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComposeView implements Serializable{

	private static final long serialVersionUID = 586314758899142118L;
	/**
	 * Starts empty, so a missing key leaves an empty list.
	 */
	@JsonProperty("components") 
	public List<Components> components = new ArrayList<Components>();
	
}
