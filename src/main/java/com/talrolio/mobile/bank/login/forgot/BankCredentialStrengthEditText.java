package com.talrolio.mobile.bank.login.forgot;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.uiwidget.CmnStrengthMeterEditText;

/**
 * The new password of the forgotten password flow, scored against the password rules with the
 * strength meter (CmnStrengthMeterEditText); the user id the rules compare with is the one who
 * forgot it.
 */
public class BankCredentialStrengthEditText extends CmnStrengthMeterEditText {

	/** The credential scored: 0 a password. */
	private int credentialType;

	private boolean valid;

	public BankCredentialStrengthEditText(final Context context) {
		super(context);
	}

	public BankCredentialStrengthEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCredentialType(final int credentialType) {
		this.credentialType = credentialType;
	}

	/** Scores the text now (isValid tells the result). */
	public void scoreCredential() {
		setUserId(Globals.getCurrentUser());
		valid = meetsRules();
		updateStrengthMeter();
	}

	/** @return whether the text scored last meets the rules */
	public boolean isValid() {
		return valid;
	}

	/** Shows the field as not meeting the rules. */
	public void setStrengthMeterInvalid() {
		getBackground().setColorFilter(getResources().getColor(R.color.strength_invalid),
				android.graphics.PorterDuff.Mode.SRC_ATOP);
	}
}
