package com.talrolio.mobile.common.highlightedfeatures.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the highlighted-features screen.
 */
public class HFPref {

	private static final String PREFS_NAME = "highlighted_features";

	private static final String DISABLED = "disabled";

	private static final String ONBOARD_WIZARD_SHOWN = "onboard_wizard_shown";

	private final SharedPreferences prefs;

	public HFPref(final Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return true once the user has turned the highlighted features screen off
	 */
	public boolean isDisabled() {
		return prefs.getBoolean(DISABLED, false);
	}

	/** @return true once the onboarding wizard has been shown to the user */
	public boolean isOnboardWizardShown() {
		return prefs.getBoolean(ONBOARD_WIZARD_SHOWN, false);
	}

	/** Records that the onboarding wizard has been shown: it shows once. */
	public void setOnboardWizardShown() {
		prefs.edit().putBoolean(ONBOARD_WIZARD_SHOWN, true).commit();
	}

	/** @return how often the bank's user has seen the highlighted features */
	public int getBankHFPref() {
		return prefs.getInt("bank_hf_pref", 0);
	}

	public void setBankHFPref(final int value) {
		prefs.edit().putInt("bank_hf_pref", value).commit();
	}

	/** @return how often the card's user has seen the highlighted features */
	public int getCardHFPref() {
		return prefs.getInt("card_hf_pref", 0);
	}

	public void setCardHFPref(final int value) {
		prefs.edit().putInt("card_hf_pref", value).commit();
	}

	/** @return how often a user of another sign-in (single sign-on) has seen the highlighted features */
	public int getOtherHFPref() {
		return prefs.getInt("other_hf_pref", 0);
	}

	public void setOtherHFPref(final int value) {
		prefs.edit().putInt("other_hf_pref", value).commit();
	}

	/** @return true once the user has followed a quick view link from the sign-in screen */
	public boolean isDeepLinkUsed() {
		return prefs.getBoolean("deep_link_used", false);
	}

	public void setDeepLinkUsed(final boolean used) {
		prefs.edit().putBoolean("deep_link_used", used).commit();
	}
}
