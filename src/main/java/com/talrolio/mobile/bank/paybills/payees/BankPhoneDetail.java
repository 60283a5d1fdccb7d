package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PhoneNumberFilter;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PhoneNumberTextWatcher;

/**
 * Subclass of BankEditDetailPaybill used for editing text in phone number fields.
 *
 */
public class BankPhoneDetail
	extends BankEditDetailPaybill {
	/**
	 * Constructor
	 * @param context
	 */
	public BankPhoneDetail(Context context) {
		super(context);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public BankPhoneDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BankPhoneDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Override the layout's method in order to add PhoneNumberFilter and 
	 * PhoneNumberTextWatcher to the field.
	 */
	@Override
	protected void bindViews(){
		// The base class must bind first so the editable field exists.
		super.bindViews();
		
		final PayeeValidatedEditField field = getEditableField();
		// Minimum and length limit are both 12 characters, so the field expects one fixed length.
		field.setMinimum(12);
		field.addTextChangedListener(new PhoneNumberTextWatcher());
		field.setInputType( InputType.TYPE_CLASS_PHONE );
		// Replaces any filters already set on the field with these two.
		field.setFilters(new InputFilter[] { new PhoneNumberFilter() , new InputFilter.LengthFilter(12) } );
	}
}
