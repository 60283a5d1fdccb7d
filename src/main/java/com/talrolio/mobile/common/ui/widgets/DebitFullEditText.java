/*
 * Numeric input field for a 16-digit debit card number, shown as four groups of four separated by
 * dashes (19 characters in all). Gaining focus can force the soft keyboard open and calls
 * showGrayX; losing focus hides the keyboard and runs validate. setupInputRestrictions installs a
 * length filter, number input and a DashTextWatcher that rebuilds the dashed text on each change.
 * The watcher saves the selection before it rewrites the text and restores it in afterTextChanged.
 * isInputValid and getDebitCard both read that dashed text.
 */
package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class DebitFullEditText extends ValidatedInputField {

    /**
     * Read on each focus gain; defaults to true and is changed only through
     * enableShowKeyboardOnFocus.
     */
    private boolean shouldShowKeyboardOnFocus = true;

    //region Constructor

    public DebitFullEditText(final Context context) {
        super(context);
    }

    public DebitFullEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DebitFullEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // On blur the keyboard is hidden and validate is called, so clearing focus also triggers
        // validation.
        if (focused) {
            if (shouldShowKeyboardOnFocus) {
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            }
            showGrayX();
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            validate();
        }
    }

    public void enableShowKeyboardOnFocus(boolean shouldShowKeyboardOnFocus) {
        this.shouldShowKeyboardOnFocus = shouldShowKeyboardOnFocus;
    }

    /**
     * Sixteen digits plus three dashes; used as both the filter limit and the valid length, so the
     * filter counts dashes as characters.
     */
    private static final int DEBIT_LENGTH_ALL_DIGITS = 19;

    @Override
    public void setupInputRestrictions() {

        inputFilters[0] = new InputFilter.LengthFilter(DEBIT_LENGTH_ALL_DIGITS);
        setFilters(inputFilters);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher is what inserts the dashes, so without it the 19-character limit would allow
        // 19 digits.
        setTextWatcher(new DashTextWatcher(this));
    }

    private class DashTextWatcher extends ValidatedInputFieldWatcher{

        private static final int INDEX_FIRST_DASH = 4;
        private static final int INDEX_SECOND_DASH = 9;
        private static final int INDEX_THIRD_DASH = 14;


        /**
         * Set in beforeTextChanged and compared in onTextChanged with the formatted length to tell
         * a deletion from an insertion.
         */
        private int lengthBefore = 0;

        private int cursorStartPosition = 0;
        private int cursorEndPosition = 0;
        private boolean needsToRestore = false;
        private boolean isDeleting = false;

        private final ValidatedInputField inputField;

        public DashTextWatcher(final ValidatedInputField inputField) {
            super(inputField);
            this.inputField = inputField;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            restoreCursorPosition();
            super.afterTextChanged(s);
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                final int count, final int after) {
            lengthBefore = s.length();
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start,
                final int before, final int count) {
            //On Text Changed is run any time the text changes. It reformats the string.
            String currentText = s.toString();

            //On the 4th digit check to make sure it's a Discover card
            if (currentText.length() == 4) {
                // Once exactly four characters are present and they are not 6011, the field is
                // marked in error and loses focus, which hides the keyboard and validates.
                Boolean newstring = currentText.equals("6011");

                if (!newstring) {
                    inputField.setErrors();
                    inputField.clearFocus();
                }
            }

            // Example: typing a fifth digit gives "12345", which becomes "1234-5".
            String currentTextStylized = addDebitSpaces(currentText);

            //next two not optimal, but due to the optional space need to operate on entire string
            //and avoid infinite loop
            final int lengthAfter = currentTextStylized.length();
            if (currentTextStylized.length() == 20) {
                currentTextStylized = currentTextStylized.trim();
            }

            // The rewrite happens only when the result differs from the current text; setText
            // calls onTextChanged again with "1234-5", which formats to itself, so the recursion
            // stops there.
            if (currentTextStylized.length() <= DEBIT_LENGTH_ALL_DIGITS
                    && !currentText.equals(currentTextStylized)) {

                saveCursorPosition();
                // Example: deleting the 5 from "1234-5" leaves "1234-", which formats to "1234"; 6
                // > 4, so this counts as a deletion.
                if (lengthBefore > lengthAfter) {
                    isDeleting = true;
                }

                inputField.setText(currentTextStylized);
            }


        }

        /**
         * Adds the dashes to the Input Field
         *
         * @param ss The String to add the dashes to
         * @return The string with the dashes added
         */
        private String addDebitSpaces(final String ss) {
            String stringSpaces = CommonUtils.getDashlessString(ss);
            // The indices 9 and 14 already allow for the dashes inserted before them.
            stringSpaces = addDashAtIndex(stringSpaces, INDEX_FIRST_DASH);
            stringSpaces = addDashAtIndex(stringSpaces, INDEX_SECOND_DASH);
            stringSpaces = addDashAtIndex(stringSpaces, INDEX_THIRD_DASH);
            return stringSpaces;
        }

        private String addDashAtIndex(final String ss, final int start) {
            String retString = ss;
            // A dash goes in only when a character follows the index, so "1234" gets no trailing
            // dash.
            if (retString.length() > start) {
                retString = retString.substring(0, start)
                        + "-"
                        + retString.substring(start);
            }
            return retString;
        }

        private void saveCursorPosition() {
            // The position is taken before setText changes the text and is reapplied in
            // afterTextChanged.
            cursorStartPosition = inputField.getSelectionStart();
            cursorEndPosition = inputField.getSelectionEnd();
            needsToRestore = true;
        }

        private void restoreCursorPosition() {
            if (needsToRestore) {

                // Positions 5, 10 and 15 sit just after a dash. When typing, the cursor moves past
                // the new dash (5 to 6). When deleting, it moves back before the removed dash: in
                // "1234-" the cursor is at 5, and it becomes 4 once the text is "1234".
                if ((cursorStartPosition == 5) || (cursorStartPosition == 10)
                        || (cursorStartPosition == 15)) {
                    if (!isDeleting) {
                        cursorStartPosition += 1;
                        cursorEndPosition += 1;
                    } else {
                        cursorStartPosition -= 1;
                        cursorEndPosition -= 1;
                    }
                }
                // Both flags are cleared, so the next edit starts without a pending restore or
                // deletion.
                isDeleting = false;
                inputField.setSelection(cursorStartPosition, cursorEndPosition);
                needsToRestore = false;
            }
        }
    }

    @Override
    public boolean isInputValid(){
        // Only a fully formatted 19-character entry counts as valid.
        boolean isValid = getText().toString().length() == DEBIT_LENGTH_ALL_DIGITS;
        return isValid;
    }

    /**
     * Returns the debit card number without any dashes
     */
    public String getDebitCard() {
        // Strips every dash so callers get the digits alone.
        return getText().toString().replaceAll("-", "");
    }
}
