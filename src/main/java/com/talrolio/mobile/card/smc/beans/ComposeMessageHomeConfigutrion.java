package com.talrolio.mobile.card.smc.beans;

import java.io.Serializable;
import java.util.List;

/** The secure message compose screen's configuration: its categories. */
public class ComposeMessageHomeConfigutrion implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Category> category;

	public List<Category> getCategory() {
		return category;
	}

}
