package com.talrolio.mobile.card.common.ui.modals;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The privacy statement and terms of use as the card server gives them (HTML).
 */
public class PrivacyTermsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("tabletPrivacyStatement")
	@JsonProperty("tabletPrivacyStatement")
	private String tabletPrivacyStatement;

	@SerializedName("tabletTermsUse")
	@JsonProperty("tabletTermsUse")
	private String tabletTermsUse;

	public String getTabletPrivacyStatement() {
		return tabletPrivacyStatement;
	}

	public String getTabletTermsUse() {
		return tabletTermsUse;
	}
}
