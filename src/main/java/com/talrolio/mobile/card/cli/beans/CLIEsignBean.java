/*
 * Carries a single e-disclosure text string, which Gson binds to the JSON key edisclosureContent
 * and which is read or replaced only through its getter and setter.
 */
package com.talrolio.mobile.card.cli.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CLIEsignBean implements Serializable {

	private static final long serialVersionUID = 1956567416664479315L;
	
	@SerializedName("edisclosureContent")
	private String edisclosureContent;
	
	public String getEdisclosureContent() {
		return edisclosureContent;
	}

	public void setEdisclosureContent(String edisclosureContent) {
		this.edisclosureContent = edisclosureContent;
	}



	
}
