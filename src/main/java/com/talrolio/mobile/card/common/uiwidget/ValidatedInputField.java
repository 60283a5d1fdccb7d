package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

/**
 * A card input field that validates its text (isValid, by subclass) when asked (setErrors) and
 * shows the outcome: the field's error background and its error label.
 */
public abstract class ValidatedInputField extends EditText {

	/** the label under the field that shows its error, or null */
	protected TextView errorLabel;

	private boolean validated = true;

	/** true once a validation has found the text invalid, until the field is reset */
	public boolean isInErrorState = false;

	/** true until the field is first validated */
	public boolean isInDefaultState = true;

	/** the field's input filters, which setupInputRestrictions fills and applies */
	protected android.text.InputFilter[] inputFilters = new android.text.InputFilter[1];

	public ValidatedInputField(final Context context) {
		super(context);
		setup();
	}

	public ValidatedInputField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public ValidatedInputField(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		setupDefaultAppearance();
		setupInputRestrictions();
	}

	/** The field's look before any validation. */
	public void setupDefaultAppearance() {
		setBackgroundResource(R.drawable.card_edit_text_holo_light);
	}

	/** What may be typed into the field (length, characters); none by default. */
	public void setupInputRestrictions() {
	}

	/** @return whether the field's text is valid */
	public abstract boolean isValid();

	/** @return the outcome of the last validation (true before any) */
	public boolean isValidated() {
		return validated;
	}

	/** Validates the text and shows the outcome. */
	public void setErrors() {
		validated = isValid();
		isInErrorState = !validated;
		isInDefaultState = false;
		updateAppearanceForInput();
	}

	/** Validates the text when the field loses focus. */
	public void handleFocusChange() {
		if (!hasFocus()) {
			setErrors();
		}
	}

	/** @return whether the field is empty */
	public boolean isNull() {
		return getText() == null || getText().toString().trim().length() == 0;
	}

	/** @return whether the field holds valid text */
	public boolean isComplete() {
		return !isNull() && isValid();
	}

	/** Takes the error off the field, as when the user clears it. */
	public void clearErrors() {
		onInputReset();
		resetState();
	}

	/** Back to the state before validation. */
	public void resetState() {
		validated = true;
		isInErrorState = false;
		isInDefaultState = true;
		updateAppearanceForInput();
	}

	/** Told when the user's input is cleared. */
	protected void onInputReset() {
	}

	/** Shows the validation's outcome: the error background and the error label. */
	public void updateAppearanceForInput() {
		setBackgroundResource(validated ? R.drawable.card_edit_text_holo_light : R.drawable.card_textfield_invalid_holo_light);
		if (errorLabel != null) {
			errorLabel.setVisibility(validated ? View.GONE : View.VISIBLE);
		}
	}

	/** The label that shows this field's error. */
	public void bindErrorLabel(final TextView label) {
		errorLabel = label;
	}
}
