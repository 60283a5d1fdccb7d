/*
 * Amount entry field for push alerts whose typed text is handled by a BankAmountTextWatcher.
 * setAlertEnabled attaches a watcher seeded with the current text, limited to 6 digits and capped
 * at maximumValue, or removes it. clearInput removes the watcher around the base clear and then
 * attaches a new one.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;

/**
 * This class is a ValidatedInputField whose input is handled by a
 * BankAmountTextWatcher limited to 6 digits. Used for push alert
 * 
 */
public class AlertAmountEditField extends ValidatedInputField {
    public static final int BACKGROUND_RESOURCE = R.drawable.common_edit_text_orange_line;

    private BankAmountTextWatcher amountWatcher = null;
    private double maximumValue = 999999.999d;
    private int maxDigits = 6;

    private boolean alertEnabled = false;

    public AlertAmountEditField(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public AlertAmountEditField(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public AlertAmountEditField(Context context) {
	super(context);
    }

    @Override
    public boolean isPaymentScheduled() {
	return true;
    }

    /**
     * Sets or removes the amount text watcher, which handles the text entered
     * in the edit field.
     */
    public void setAlertEnabled(boolean enable) {
	// Acts only when the state changes, so a second enable call does not add another watcher.
	if (alertEnabled != enable) {
	    alertEnabled = enable;

	    if (enable) {
		// Each enable builds a new watcher seeded with the text currently in the field.
		amountWatcher = new BankAmountTextWatcher(this, getText().toString(), maxDigits, "PushAlertModule");
		amountWatcher.setMaxAmount(maximumValue);
		super.setTextWatcher(amountWatcher);
	    } else {
		super.removeTextWatcher();
	    }
	}
    }

    @Override
    public void setupDefaultAppearance() {
	this.setBackgroundResource(BACKGROUND_RESOURCE);
	this.setTextColor(this.getResources().getColor(R.color.orange));
	this.setupHeight();
    }

    public void setAlertGrayX() {
	showAlertGrayX();
    }

    @Override
    public void clearInput() {
	// The watcher is removed before the base clear so it does not handle the emptied text;
	// afterwards it is always re-enabled, even if alerts were off before the clear.
	setAlertEnabled(false);
	super.clearInput();
	setAlertEnabled(true);
    }

    public double getMaximumValue() {
	return maximumValue;
    }

    public void setMaximumValue(double maximumValue) {
	this.maximumValue = maximumValue;

	// Applies the new cap to an attached watcher at once; a watcher created later reads it from
	// the field.
	if (amountWatcher != null)
	    amountWatcher.setMaxAmount(maximumValue);
    }
}
