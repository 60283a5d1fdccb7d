package com.talrolio.mobile.common;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * {@link EditTextStrategy} of a phone number field: ten digits shown as 555-123-4567.
 */
public class PhoneTypeEditText implements EditTextStrategy {

    private static final int FORMATTED_LENGTH = 12;

    /** "5551234567" becomes "555-123-4567"; fewer digits get the hyphens they reach. */
    @Override
    public String formatInput(final String textToFormat) {
        final String digits = CommonUtils.cleanText(textToFormat);
        final StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length() && i < 10; i++) {
            if (i == 3 || i == 6) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    @Override
    public Boolean isValidLength(final int currentTextLength, final String text) {
        return currentTextLength == FORMATTED_LENGTH;
    }

    /** The digits alone. */
    @Override
    public String toRawValue(final String textWithInputMask) {
        return textWithInputMask.replaceAll("-", "");
    }
}
