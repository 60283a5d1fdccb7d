/*
 * Gson-mapped text for the refer-a-friend screen. The JSON keys "android_copy" and
 * "android_terms_and_conditions" fill the landing text and the terms fields.
 */
package com.talrolio.mobile.card.referAFriend.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RafStaticMessage implements Serializable {
	
	/**
	 * Accessor names follow the Java field names, not the JSON keys.
	 */
	@SerializedName("android_copy")
	private String raf_landing_text;

	@SerializedName("android_terms_and_conditions")
	private String raf_terms_conditions;

	public String getRaf_landing_text() {
		return raf_landing_text;
	}

	public void setRaf_landing_text(String raf_landing_text) {
		this.raf_landing_text = raf_landing_text;
	}

	public String getRaf_terms_conditions() {
		return raf_terms_conditions;
	}

	public void setRaf_terms_conditions(String raf_terms_conditions) {
		this.raf_terms_conditions = raf_terms_conditions;
	}
}
