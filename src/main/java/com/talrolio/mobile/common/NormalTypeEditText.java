package com.talrolio.mobile.common;

/**
 * {@link EditTextStrategy} of a plain text field: the text stays as typed and is valid once it
 * holds anything.
 */
public class NormalTypeEditText implements EditTextStrategy {

    @Override
    public String formatInput(final String textToFormat) {
        return textToFormat;
    }

    @Override
    public Boolean isValidLength(final int currentTextLength, final String text) {
        return currentTextLength > 0;
    }

    @Override
    public String toRawValue(final String textWithInputMask) {
        return textWithInputMask;
    }
}
