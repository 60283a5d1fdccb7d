/*
 * Carries two blocks of terms text, the e-disclosure content and the important-information
 * content, each filled by Gson from the JSON key of the same name.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BtTermsbean implements Serializable {

	private static final long serialVersionUID = -5564370420515131988L;

	/**
	 * Gson reads this from the "edisclosureContent" key, but its accessors drop the leading "e"
	 * and are named getDisclosureContent and setDisclosureContent.
	 */
	@SerializedName("edisclosureContent")
	private String edisclosureContent;

	@SerializedName("importantInfoContent")
	private String importantInfoContent;

	/**
	 * @return the edisclosureContent
	 */
	public String getDisclosureContent() {
		return edisclosureContent;
	}

	/**
	 * @param edisclosureContent the edisclosureContent to set
	 */
	public void setDisclosureContent(String edisclosureContent) {
		this.edisclosureContent = edisclosureContent;
	}

	/**
	 * @return the importantInfoContent
	 */
	public String getImportantInfoContent() {
		return importantInfoContent;
	}

	/**
	 * @param importantInfoContent the importantInfoContent to set
	 */
	public void setImportantInfoContent(String importantInfoContent) {
		this.importantInfoContent = importantInfoContent;
	}

}
