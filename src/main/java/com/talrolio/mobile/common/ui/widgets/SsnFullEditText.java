/*
 * Nine-character numeric input field, judged valid only at exactly nine characters.
 * setupInputRestrictions installs a length filter, a number input type and a watcher. The
 * watcher's afterTextChanged may shift the selection around index 3 or 7 before the base watcher's
 * own handling runs. getSsn returns the text with whitespace removed.
 */
package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Specialized input field for our use in the SSN widget.
 * This class sets up the SSN-specific input restrictions
 * and validation.
 *
 *
 */
public class SsnFullEditText extends ValidatedInputField {
    final static class SpacingTextWatcher extends ValidatedInputFieldWatcher {
        final SsnFullEditText editText;

        /**
         * Length of the text just before an edit, recorded in beforeTextChanged.
         */
        private int previousLength = 0;
        private int cursorPosition = 0;
        private int selectionEnd = 0;

        private boolean pendingSelection = false;
        private boolean deleting = false;

        public SpacingTextWatcher(final SsnFullEditText text, final ValidatedInputField field) {
            super(field);
            this.editText = text;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            previousLength = s.length();
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The selection is placed first, then the base watcher's afterTextChanged runs.
            adjustSpacing();
            super.afterTextChanged(s);
        }

        /**
         * Empty override, so the base watcher's onTextChanged does not run for this field.
         */
        @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
        
        private void adjustSpacing() {
            if (pendingSelection) {
                // With a pending selection at index 3 while typing, both ends step to 4; when
                // deleting, they step back to 2, and the same holds around 7.
                if (cursorPosition == 3 || cursorPosition == 7) {
                    if (!deleting) {
                        cursorPosition++;
                        selectionEnd++;
                    } else {
                        cursorPosition--;
                        selectionEnd--;
                    }
                }
                deleting = false;
                
                // Applied to the field the base watcher holds, which is this same edit text here.
                targetField.setSelection(cursorPosition, selectionEnd);
                pendingSelection = false;
            }
        }
    }

    /**
     * Constructor
     * @param context
     */
    public SsnFullEditText(final Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public SsnFullEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SsnFullEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setupInputRestrictions() {
        // Replaces slot 0 of the inherited filter array and caps input at 9 characters.
        inputFilters[0] = new InputFilter.LengthFilter(9);
        setFilters(inputFilters);
        setInputType(InputType.TYPE_CLASS_NUMBER);

        setTextWatcher(new SpacingTextWatcher(this, this));
    }

    @Override
    public boolean isInputValid() {
        // Counts every character, so "12345678" is invalid and "123456789" is valid.
        return getText().toString().length() == 9;
    }

    public String getSsn() {
        // Removes every whitespace character before returning.
        return getText().toString().replaceAll("\\s", "");
    }

}
