/*
 * Maps a single "displayMessage" string from JSON through Gson, and the class can be
 * Java-serialized. The message is null when the key is absent.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BtConfirmTransfer implements Serializable {
	

	private static final long serialVersionUID = -1501587742077284822L;
	
	@SerializedName("displayMessage")
	private String displayMessage;

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	} 

}
