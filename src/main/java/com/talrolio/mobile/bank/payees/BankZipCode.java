/*
 * Sets up the editable field of a payee detail row for zip code entry: numeric input, at most ten
 * characters, with a dash kept after the fifth character as the user types. loadViews lets the
 * superclass build its views first, then configures the field returned by getEditableField and
 * attaches a TextWatcher. The watcher records the text length before each edit and rewrites the
 * text in onTextChanged when the dash is out of place. It saves the selection and edit direction
 * during that rewrite so afterTextChanged can put the caret back.
 */
package com.talrolio.mobile.bank.payees;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class BankZipCode extends BankEditDetailPaybill {

    /**
     * Used both as the LengthFilter cap and as the value passed to setMinimum; ten characters fit
     * five digits, the dash and four more digits.
     */
    private static final int ZIP_CODE_LENGTH = 10;
    InputFilter[] filterArray = new InputFilter[1];

    public BankZipCode(final Context context) {
        super(context);
    }

    public BankZipCode(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BankZipCode(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void loadViews() {
        super.loadViews();

        final PayeeValidatedEditField zipCode = getEditableField();
        zipCode.setMinimum(ZIP_CODE_LENGTH);
        zipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        zipCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ZIP_CODE_LENGTH)});
        zipCode.addTextChangedListener(new TextWatcher() {
            private static final int INDEX_FIRST_SPACE = 5;
            // State shared across the callbacks of one edit. lengthBefore comes from
            // beforeTextChanged; the cursor positions and flags are set in onTextChanged and then
            // read and cleared in restoreCursorPosition.
            private int lengthBefore = 0;
            private int cursorStartPosition = 0;
            private int cursorEndPosition = 0;
            private boolean needsToRestore = false;
            private boolean isDeleting = false;

            /*
             * (non-Javadoc)
             *
             * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
             */
            @Override
            public void afterTextChanged(final Editable s) {
                restoreCursorPosition();
            }

            private void restoreCursorPosition() {
                if (needsToRestore) {
                    // A caret at index 6 sits right next to the dash. Typing 123456 leaves it at 6
                    // in 12345-6, so it moves to 7 after the new digit. Backspacing 12345-6 to
                    // 12345 leaves it at 6, past the new end, so it moves back to 5.
                    if (cursorStartPosition == INDEX_FIRST_SPACE + 1) {
                        if (!isDeleting) {
                            ++cursorStartPosition;
                            ++cursorEndPosition;
                        } else {
                            --cursorStartPosition;
                            --cursorEndPosition;
                        }
                    }
                    // Cleared here because onTextChanged only ever sets it to true, never back to
                    // false.
                    isDeleting = false;
                    zipCode.setSelection(cursorStartPosition, cursorEndPosition);
                    needsToRestore = false;
                }
            }

            /*
             * (non-Javadoc)
             *
             * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
             */
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
                lengthBefore = s.length();
            }

            /*
             * (non-Javadoc)
             *
             * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
             */
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
                final String currentText = s.toString();
                String currentTextStylized = addSsnSpaces(currentText);
                final int lengthAfter = currentTextStylized.length();

                // Ten raw digits format to eleven characters, for example 1234567890 gives
                // 12345-67890. trim strips only surrounding whitespace, so such text stays over
                // ten characters and the check below leaves the field as typed.
                if (currentTextStylized.length() == 11) {
                    currentTextStylized = currentTextStylized.trim();
                }
                // Rewrites only when formatting changed the text. If setText fires this watcher
                // again, the text already matches its formatted form and no further rewrite
                // happens.
                if (currentTextStylized.length() <= 10
                        && !currentText.equals(currentTextStylized)) {
                    cursorStartPosition = zipCode.getSelectionStart();
                    cursorEndPosition = zipCode.getSelectionEnd();
                    needsToRestore = true;

                    // lengthAfter is measured on the formatted text, before any trim. Backspacing
                    // 12345-6 gives 7 before and 5 after, which marks a deletion.
                    if (lengthBefore > lengthAfter) {
                        isDeleting = true;
                    }

                    zipCode.setText(currentTextStylized);

                }
            }

            private String addSsnSpaces(final String addDashesToThisString) {
                String unstyledText = CommonUtils.getDashlessString(addDashesToThisString);
                unstyledText = addSpaceAtIndex(unstyledText, INDEX_FIRST_SPACE);

                return unstyledText;
            }

            // Inserts the dash only when the string is longer than the index, so 12345 stays as it
            // is while 123456 becomes 12345-6.
            private String addSpaceAtIndex(final String placeToAddSpace, final int placeInString) {
                String stringToModify = placeToAddSpace;
                if (stringToModify.length() > placeInString) {
                    final StringBuilder bldr = new StringBuilder(stringToModify);
                    bldr.insert(placeInString, "-");
                    stringToModify = bldr.toString();
                }

                return stringToModify;
            }
        });
    }
}
