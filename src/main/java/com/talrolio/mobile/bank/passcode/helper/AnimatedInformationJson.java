/*
 * Gson model that reads the "animatedInformationModelsArray" JSON array into a list of
 * BankPasscodeAnimationJson entries. saveAnimationDetails iterates this list, so it must be
 * non-null there.
 */
package com.talrolio.mobile.bank.passcode.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnimatedInformationJson implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("animatedInformationModelsArray")
	private List<BankPasscodeAnimationJson> passcodeAnim;

	/**
	 * Returns Passcode Animation Json
	 */
	public List<BankPasscodeAnimationJson> getPasscodeAnim() {
		return passcodeAnim;
	}

	public void setPasscodeAnim(
			List<BankPasscodeAnimationJson> passcodeAnim) {
		this.passcodeAnim = passcodeAnim;
	}


}
