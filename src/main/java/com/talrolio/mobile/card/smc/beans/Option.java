/*
 * Gson-mapped selectable value of a component, carrying the components that become visible when
 * this value is chosen; that list starts empty.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Option implements Serializable {

	@SerializedName("value")
	public String value;

	@SerializedName("componentsToShowOnSelection")
	public ArrayList<OptionComponentsToShowOnSelection> optionComponentsToShowOnSelection = new ArrayList<OptionComponentsToShowOnSelection>();

	private static final long serialVersionUID = -1858970847624980922L;
}
