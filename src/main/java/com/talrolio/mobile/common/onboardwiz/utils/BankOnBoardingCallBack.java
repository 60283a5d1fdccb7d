package com.talrolio.mobile.common.onboardwiz.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class BankOnBoardingCallBack implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isOnBoardingEnabled() {
		return false;
	}
	public void onBoardingComplete(final Context arg0) {
	}
	public void onBoardingSkip(final Context arg0) {
	}
	public void onBoardingStart(final Context arg0) {
	}
}
