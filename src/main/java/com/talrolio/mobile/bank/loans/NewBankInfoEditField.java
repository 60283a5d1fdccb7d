package com.talrolio.mobile.bank.loans;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrolio.mobile.bank.ui.widgets.BankDPLNewBankInformationCheckImageWidget;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;

/**
 * A number of the other bank's account that a loan is paid from: its routing number (nine digits)
 * or its account number (4 to 17 digits). While the field has focus, the check image beside it
 * (when one is given) marks where that number stands on a check.
 */
public class NewBankInfoEditField extends ValidatedInputField {

	public enum FieldType {
		ROUTING, ACCOUNT
	}

	private FieldType type = FieldType.ACCOUNT;

	private BankDPLNewBankInformationCheckImageWidget checkImage;

	public NewBankInfoEditField(final Context context) {
		super(context);
	}

	public NewBankInfoEditField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NewBankInfoEditField(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Makes the field the routing or the account number of the screen's new bank account, with the
	 * check image that marks it and the label that shows its error.
	 */
	public void setupForAutoLoan(final Fragment fragment, final BankDPLNewBankInformationCheckImageWidget checkImage,
			final FieldType type, final TextView errorLabel) {
		this.checkImage = checkImage;
		this.type = type;
		setErrorLabel(errorLabel);
	}

	@Override
	protected void setupInputRestrictions() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** @return whether the number is well formed: nine digits for a routing number, 4 to 17 for an account */
	@Override
	public boolean isPaymentScheduled() {
		final String number = getText().toString().trim();
		return type == FieldType.ROUTING ? number.matches("\\d{9}") : number.matches("\\d{4,17}");
	}

	/** Shows the field's error when its number is not well formed, clears it otherwise. */
	@Override
	public void validate() {
		if (isPaymentScheduled()) {
			clearErrors();
		} else {
			setErrors();
		}
	}

	@Override
	protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && checkImage != null) {
			if (type == FieldType.ROUTING) {
				checkImage.selectRoutingNumber();
			} else {
				checkImage.selectAccountNumber();
			}
		}
	}
}
