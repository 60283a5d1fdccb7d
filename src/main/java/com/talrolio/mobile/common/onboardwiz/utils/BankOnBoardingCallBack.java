package com.talrolio.mobile.common.onboardwiz.utils;

import android.content.Context;

/**
 * How the bank's onboarding calls (passcode, quick view, paperless) tell the onboarding wizard
 * where it stands: whether the wizard runs, and that it starts, is skipped or is done.
 */
public interface BankOnBoardingCallBack {

	boolean isOnBoardingEnabled();

	void onBoardingStart(Context context);

	void onBoardingSkip(Context context);

	void onBoardingComplete(Context context);
}
