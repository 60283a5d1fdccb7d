package com.talrolio.mobile.common;

/**
 * 
 * Wraps an {@link EditTextStrategy} which contains methods necessary to handle currency and
 * amounts for fields
 *
 */
public class CmnEditTextType {

    /** Strategy which dictates business logic for the Amount text entry,
     * i.e. min, max, etc. */
    private EditTextStrategy strategy;

    /**
     * Passes the strategy to the constructor from the subclasses
     * 
     * @param pPassedStrategy
     *            Strategy to be assigned
     */
    public CmnEditTextType(  final EditTextStrategy pPassedStrategy ) {
        // The strategy is not null-checked, so passing null makes every method below throw
        // NullPointerException.
        strategy = pPassedStrategy;
    }

    /**
     * Calls pertinent format method from the strategized class for amounts
     * 
     * @param arg
     *            format the value being passed examples: adds decimals to the
     *            string; adds $ leading; etc...
     */
    public String formatAmount(final String arg) {
        return strategy.formatInput(arg);
    }

    
    /**
     * Calls pertinent method from the strategized class for converting the value in the field
     * to a currency formatted string
     * 
     * @param arg
     *            the value being converted
     */
    public String formatCurrency(final String arg) {
        return strategy.toRawValue(arg);
    }
    
    /**
     * Validates the length of the input amount for the specific strategy.
     * 
     * @param length maximum length passed to the strategy
     * @param value the input amount
     *
     * @return true if the amount is valid
     */
    public Boolean isValidAmount(final int length, final String value) {
        // The length is passed through unchanged. AmountTypeEditText ignores it and checks against
        // its own cap.
        return strategy.isValidLength(length, value);
    }
}
