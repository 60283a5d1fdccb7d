package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

/**
 * HTTP Method : N/A (this is UI specific) This funtionality is to be used for
 * all fields that are required to display the red "There was a problem" error
 * message when they encounter data input errors.
 * 
 * Notes: Any field that requires this functionality should have its xml layout
 * defined as a com.talrolio.mobile.card.common.uiwidget.SsnEditText and also
 * have its Tag set to an xml value or coded string which describes what the
 * input is describing.
 *
 *
 */
public class SsnEditText extends ValidatedInputField {

	private int ssn;

	/**
	 * Constructor taking a {Context} and {AttributeSet} and a define style
	 * passed to the super class to build the view.
	 */
	public SsnEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Constructor taking a {Context} and {AttributeSet} passed to the super
	 * class to build the view.
	 */
	public SsnEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor taking a {Context} passed to the super class.
	 */
	public SsnEditText(final Context context) {
		super(context);
	}

	/**
	 * Sets up the default appearance, sized to four characters.
	 */
	@Override
	public void setupDefaultAppearance() {
		super.setupDefaultAppearance();
		// Width of four characters, matching the four-digit limit.
		this.setEms(4);
	}

	/**
	 * Define more specific input requirements here.
	 */
	@Override
	public void setupInputRestrictions() {

		// Replaces the first entry of the inherited filter array with a four-character limit
		// before the filters are applied.
		inputFilters[0] = new InputFilter.LengthFilter(4);

		this.setFilters(inputFilters);
		// Gives a numeric keyboard; the length filter above still limits input to four digits.
		this.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * The current input is valid when it is exactly four characters long.
	 */
	@Override
	public boolean isValid() {

		// Fewer than four digits is invalid; the filter prevents more than four.
		return (this.getText().toString().length() == 4);

	}

	/**
	 * Overriding the super classes version of this function only if the super
	 * method's error View is not null. The function also determines whether or
	 * not the logic has target invalid input data and if so then the error View
	 * will be displayed.
	 */
	@Override
	public void updateAppearanceForInput() {
		if (errorLabel != null) {
			if (isValidated()) {
				errorLabel.setVisibility(View.GONE);
			} else {
				errorLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This value is kept separately; nothing in this class copies it to or from the field's text.
	 */
	public int getSsn() {
		return ssn;
	}

	public void setSsn(final int ssn) {
		this.ssn = ssn;
	}

}
