package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * An {EditText} which maintains whether it has been successfully validated.
 * to ensure it is not an empty String as determined by {CommonUtils.isNullOrEmpty}
 * 
 *
 */
public class NonEmptyEditText extends ValidatedInputField {

	/**
	 * Constructor taking a {Context} passed to the super class.
	 * 
	 * @param context
	 */
	public NonEmptyEditText(final Context context) {
		super(context);
	}

	/** 
	 * Constructor taking a {Context} and {AttributeSet} passed to the super class to build the view. 
	 * @param context
	 * @param attrs
	 */
	public NonEmptyEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Constructor taking a {Context} and {AttributeSet} and a define style passed to the super class to build the view. 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public NonEmptyEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isValid() {

		// Valid only when the text is not null or empty as judged by CommonUtils.isNullOrEmpty.
		return (!(CommonUtils.isNullOrEmpty(this.getText().toString()))); 
	}

	/** {@inheritDoc} */
	@Override
	public void updateAppearanceForInput(){
		// A field without an error label skips this. Otherwise the label is shown whenever
		// isValidated() is false, not isValid().
		if (errorLabel != null) {
			if (isValidated()) {
				errorLabel.setVisibility(View.GONE);
			} else {
				errorLabel.setVisibility(View.VISIBLE);
			}
		}
	}

}
