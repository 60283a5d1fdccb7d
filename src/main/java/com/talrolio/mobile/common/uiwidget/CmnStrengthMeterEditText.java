package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.common.R;

/**
 * A new password's field with a strength meter: as the customer types, the meter's label says how
 * strong the password is against the password rules (8 to 32 characters, at least one letter and
 * one number, no spaces, not the user id): too short or missing a rule reads "Weak", meeting them
 * "Good", meeting them with 12 characters or more, or with upper and lower case and a symbol,
 * "Strong".
 */
public class CmnStrengthMeterEditText extends CmnEditText {

	public static final int WEAK = 0;

	public static final int GOOD = 1;

	public static final int STRONG = 2;

	private CmnTextView strengthMeterLabel;

	private String userId;

	public CmnStrengthMeterEditText(final Context context) {
		super(context);
		watchStrength();
	}

	public CmnStrengthMeterEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// CmnEditText's style gave it plain text: the layout's type (a password's, masked) stands
		setInputType(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", getInputType()));
		watchStrength();
	}

	public CmnStrengthMeterEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		watchStrength();
	}

	private void watchStrength() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				updateStrengthMeter();
			}
		});
	}

	/** The label that shows the password's strength. */
	public void attachStrengthMeterLabel(final CmnTextView label) {
		strengthMeterLabel = label;
		updateStrengthMeter();
	}

	/** The customer's user id: a password that holds it does not meet the rules. */
	public void setUserId(final String userId) {
		this.userId = userId;
	}

	/** @return whether the password meets the rules */
	public boolean meetsRules() {
		return meetsRules(getText().toString(), userId);
	}

	/** @return the password's strength: WEAK (it doesn't meet the rules), GOOD or STRONG */
	public int getStrength() {
		return strength(getText().toString(), userId);
	}

	public static boolean meetsRules(final String password, final String userId) {
		return password.length() >= 8 && password.length() <= 32 && password.matches(".*[A-Za-z].*")
				&& password.matches(".*[0-9].*") && !password.contains(" ")
				&& (userId == null || userId.isEmpty()
						|| !password.toLowerCase(java.util.Locale.US).contains(userId.toLowerCase(java.util.Locale.US)));
	}

	public static int strength(final String password, final String userId) {
		if (!meetsRules(password, userId)) {
			return WEAK;
		}
		final boolean mixedCase = password.matches(".*[a-z].*") && password.matches(".*[A-Z].*");
		final boolean symbol = password.matches(".*[^A-Za-z0-9].*");
		return password.length() >= 12 || (mixedCase && symbol) ? STRONG : GOOD;
	}

	/** Shows the strength on the label (nothing while the field is empty). */
	protected void updateStrengthMeter() {
		if (strengthMeterLabel == null) {
			return;
		}
		if (getText().length() == 0) {
			strengthMeterLabel.setText("");
			strengthMeterLabel.setVisibility(View.INVISIBLE);
			return;
		}
		final int strength = getStrength();
		strengthMeterLabel.setVisibility(View.VISIBLE);
		strengthMeterLabel.setText(strength == STRONG ? R.string.strength_strong
				: strength == GOOD ? R.string.strength_good : R.string.strength_weak);
		strengthMeterLabel.setTextColor(getResources().getColor(
				strength == WEAK ? R.color.strength_invalid : R.color.strength_valid));
	}
}
