package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * HTTP Method : N/A (this is UI specific) This funtionality is to be used for
 * all fields that are required to display the red "There was a problem" error
 * message when they encounter data input errors.
 * 
 * Notes: Any field that requires this functionality should have its xml layout
 * defined as a com.talrolio.mobile.card.common.uiwidget.SMCInputText and also
 * have its Tag set to an xml value or coded string which describes what the
 * input is describing
 * 
 *
 */
public class SMCInputText extends ValidatedInputField {

	/** {@inheritDoc} */
	public SMCInputText(final Context context) {
		super(context);
	}

	/** {@inheritDoc} */
	public SMCInputText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/** {@inheritDoc} */
	public SMCInputText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The current input must not be empty.
	 * 
	 * @return false if the input is empty, true otherwise
	 */
	@Override
	public boolean isValid() {

		// Valid only when the text is not null or empty as judged by CommonUtils.isNullOrEmpty.
		return (!(CommonUtils.isNullOrEmpty(this.getText().toString())));
	}

	/**
	 * Overriding the super classes version of this function only if the super
	 * method's error View is not null. The function also determines whether or
	 * not the logic has target invalid input data and if so then the error View
	 * will be displayed.
	 */
	@Override
	public void updateAppearanceForInput() {
		// A field without an error label skips this. Otherwise the label is shown whenever
		// isValidated() is false.
		if (errorLabel != null) {
			if (isValidated()) {
				errorLabel.setVisibility(View.GONE);
			} else {
				errorLabel.setVisibility(View.VISIBLE);
			}
		}
	}

}
