/*
 * Input field built on ValidatedInputField that counts as filled once it holds any text and hides
 * its error label when reset. It shows the gray X drawable only while focused and clears drawables
 * when focus leaves. It also holds a general error TextView that callers set and read.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class ProfileValidatedEditField extends ValidatedInputField {
	
	private TextView generalError;
	private boolean required = true;
	ProfileValidatedEditField self2 = this;
	
	public ProfileValidatedEditField(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProfileValidatedEditField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileValidatedEditField(Context context) {
		super(context);
	}
	
	public TextView getGeneralError() {
		return generalError;
	}
	public void setGeneralError(TextView generalError) {
		this.generalError = generalError;
	}

	@Override
	public boolean isPaymentScheduled() {
		// Text "" gives false; text "12" gives true.
		return !CommonUtils.isNullOrEmpty(getText().toString());
	}

	@Override
	public void resetToDefault() {
		super.resetToDefault();

		hideErrorLabel();

	}	
	
	@Override
	protected void hideErrorLabel() {
		// errorLabel comes from the parent class and may not be set yet, so it is checked before
		// use.
		if(errorLabel != null) {
			errorLabel.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * Show/hide the "X" on focus;
	 */
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	
		if(focused) {
			showGrayX();

		} else {
			clearDrawables();

		}
	}
}
