/*
 * Gson-mapped component revealed by an option. It nests both its own revealed components and its
 * own options, so component, option and revealed component form a tree of any depth read from
 * JSON.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionComponentsToShowOnSelection implements Serializable {

	@SerializedName("componentType")
	public String componentType;

	@SerializedName("title")
	public String title;

	@SerializedName("value")
	public String value;

	@SerializedName("defaultText")
	public String defaultText;

	@SerializedName("required")
	public Boolean required;

	@SerializedName("body")
	public String body;

	/**
	 * The JSON key componentsToShowOnSelection fills this field, which refers back to this same
	 * type.
	 */
	@SerializedName("componentsToShowOnSelection")
	public ArrayList<OptionComponentsToShowOnSelection> optionComponentsToShowOnSelection = new ArrayList<OptionComponentsToShowOnSelection>();

	@SerializedName("options")
	public ArrayList<Option> options = new ArrayList<Option>();

	private static final long serialVersionUID = -5303689801523566402L;
}
