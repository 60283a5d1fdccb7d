/*
 * Configures the base detail row's edit field for phone numbers: a minimum of 12, a phone keypad,
 * a text watcher and filters that cap input at 12 characters.
 */
package com.talrolio.mobile.bank.payees;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class BankPhoneDetail extends BankEditDetailPaybill {

	public BankPhoneDetail(Context context) {
		super(context);
	}

	public BankPhoneDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankPhoneDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void loadViews() {
		// This must run first, because the edit field is only looked up there.
		super.loadViews();
		final PayeeValidatedEditField phoneNumber = getEditableField();
		phoneNumber.setMinimum(12);
		phoneNumber.addTextChangedListener(new PhoneNumberTextWatcher());
		phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		// setFilters replaces any filters already set on the field.
		phoneNumber.setFilters(new InputFilter[] {new PhoneNumberFilter(), new InputFilter.LengthFilter(12)});
	}
}
