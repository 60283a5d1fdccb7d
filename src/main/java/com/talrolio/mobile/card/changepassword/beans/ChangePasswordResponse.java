/*
 * Serializable Gson bean for a change-password response; Gson fills its single field from the JSON
 * key "outageModeVal" via the annotation.
 */
package com.talrolio.mobile.card.changepassword.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordResponse implements Serializable{
	private static final long serialVersionUID = -3922476358099250040L;
	
	@SerializedName(value = "outageModeVal")
	private String outageModeVal;

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

}
