/*
 * Holds the single saStatus string that serves as the response object for both the code request
 * call and the code submission call.
 */
package com.talrolio.mobile.card.auth.strong.oob.request;

import java.io.Serializable;

public class OOBCodeResponseData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String saStatus;

	public String getSaStatus() {
		return saStatus;
	}

	public void setSaStatus(final String saStatus) {
		this.saStatus = saStatus;
	}
}
