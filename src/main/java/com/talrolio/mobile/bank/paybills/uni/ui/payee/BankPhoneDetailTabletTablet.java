/*
 * Sets up a payee edit row for phone input: after the superclass binds its views, the editable
 * field gets a phone keyboard, a text watcher, and filters that cap entry at 12 characters.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Custom EditDetail for showing only phone numbers
 */
public class BankPhoneDetailTabletTablet extends PayeeEditDetailTablet {

    public BankPhoneDetailTabletTablet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BankPhoneDetailTabletTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankPhoneDetailTabletTablet(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        PayeeValidatedEditFieldTablet editableField = getEditableField();
        editableField.setMinimum(12);
        editableField.addTextChangedListener(new PhoneNumberTextWatcher());
        editableField.setInputType(InputType.TYPE_CLASS_PHONE);
        // setFilters replaces any filters set earlier on the field; the length cap of 12 matches
        // the minimum set above.
        editableField.setFilters(new InputFilter[] {
                new PhoneNumberFilter(),
                new InputFilter.LengthFilter(12)
        });
    }

}
