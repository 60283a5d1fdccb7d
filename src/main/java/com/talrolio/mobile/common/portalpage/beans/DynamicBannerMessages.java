/*
 * Serializable container that Gson fills from the JSON keys "MISCELLANEOUS" and "TIER_ONE", each
 * an array of message beans. Plain getters and setters expose the two lists, and either list is
 * null when its key is absent.
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialized object to store dynamic banner-messages.
 */

@SuppressWarnings("serial")
public class DynamicBannerMessages implements Serializable {

	@SerializedName("MISCELLANEOUS")
	private ArrayList<Miscellaneous> MISCELLANEOUS;

	@SerializedName("TIER_ONE")
	private ArrayList<TierOne> TIER_ONE;

	public ArrayList<Miscellaneous> getMISCELLANEOUS() {
		return MISCELLANEOUS;
	}

	public void setMISCELLANEOUS(final ArrayList<Miscellaneous> mISCELLANEOUS) {
		MISCELLANEOUS = mISCELLANEOUS;
	}

	public ArrayList<TierOne> getTIER_ONE() {
		return TIER_ONE;
	}

	public void setTIER_ONE(final ArrayList<TierOne> tIER_ONE) {
		TIER_ONE = tIER_ONE;
	}

}
