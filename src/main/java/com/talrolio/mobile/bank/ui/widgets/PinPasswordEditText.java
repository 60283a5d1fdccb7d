/*
 * Lets the user enter a numeric PIN that is shown as '*' characters grouped with spaces, while the
 * real digits are kept in pinBuffer. PinSpaceTextWatcher handles each change: it merges the new
 * text into the buffer and trims it when characters are deleted. It then rewrites the display in
 * masked, spaced form and moves the cursor past or back over the inserted spaces. The host must
 * call attach before the field gains or loses focus, because both focus paths call into the
 * fragment. Input is valid when exactly four digits are shown, for example "* * * *".
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.debitcard.ChangeCardPinFragment;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputField;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldWatcher;

import java.lang.ref.WeakReference;

public class PinPasswordEditText extends ValidatedInputField {

    public enum FieldType {
        OLDPIN, NEWPIN, CONFIRMPIN
    };

    /**
     * Holds the real digits together with masked characters. getpin strips whitespace, commas and
     * '*', so "* 1* *2" gives "12". initView creates a new buffer after initField has run.
     */
    StringBuffer pinBuffer;

    InputFilter[] inputFilters;
    private WeakReference<ChangeCardPinFragment> fragmentRef;

    /**
     * Required constructors
     */
    public PinPasswordEditText(Context context) {
        super(context);

        inputFilters = new InputFilter[1];
        initView();
    }

    public PinPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        inputFilters = new InputFilter[1];
        initView();
    }

    public PinPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inputFilters = new InputFilter[1];
        initView();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Show or hide the soft keyboard if this control is gaining/losing
        // focus
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (focused) {
            // SHOW_FORCED opens the soft keyboard as soon as the field gains focus.
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);

            onFieldFocused();
            fragmentRef.get().updateGeneralError();
        } else {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

            onFieldUnfocused();
            // On blur, a complete PIN clears the error and a partial PIN shows invalid_pin. An
            // empty field gets no new error.
            if (isInputValid()) {
                clearError();
            } else if (getText().length() > 0) {
                this.setErrorText(R.string.invalid_pin);
            }

            fragmentRef.get().updateGeneralError();
        }
    }

    @Override
    public void setupInputRestrictions() {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A monospace font gives stars and spaces the same width, so the grouped PIN stays evenly
        // spaced.
        this.setTypeface(Typeface.MONOSPACE);
        this.setTextWatcher(new PinSpaceTextWatcher(this, this));
    }

    /**
     * Attach a parent fragment to this custom widget
     * 
     * @param hostFragment
     * @param type
     * @param gotoForgotPinLinkTextView
     */
    public void attach(ChangeCardPinFragment hostFragment, FieldType type,
            TextView gotoForgotPinLinkTextView) {
        // A weak reference lets this widget call the fragment without keeping it in memory. get()
        // returns null once the fragment has been collected.
        fragmentRef = new WeakReference<ChangeCardPinFragment>(hostFragment);
        setErrorLabel(gotoForgotPinLinkTextView);
    }

    /**
     * Returns whether the entered PIN has its complete formatted length
     */
    @Override
    public boolean isInputValid() {
        // get the text from the EditText field
        String input = getText().toString();
        // 7 characters means four masked digits and three spaces, as formatPin builds them.
        if (input.length() == 7)
            return (true);
        return false;
    }

    public String getpin() {
        return pinBuffer.toString().replaceAll("[\\s,*]", "");
    }

    private void initView() {
        super.initField();
        clearError();
        pinBuffer = new StringBuffer();
    }

    static class PinSpaceTextWatcher extends ValidatedInputFieldWatcher {
        final PinPasswordEditText pinField;
        private int previousLength = 0;
        private int cursorStart = 0, cursorEnd = 0;
        private boolean selectionPending = false;
        private boolean deletingChar = false;

        public PinSpaceTextWatcher(PinPasswordEditText pinField,
                ValidatedInputField vaField) {
            super(vaField);
            this.pinField = pinField;
            pinField.pinBuffer = new StringBuffer();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // re-Position the cursor and reset
            restoreCursor();

            super.afterTextChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // The length before the change is stored so onTextChanged can tell a deletion from an
            // insertion.
            previousLength = s.length();
            return;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            String cleanPin = null, formattedPin = null;

            String patternPrevious = s.toString();
            if (patternPrevious.isEmpty()) {
                // An empty field also empties the buffer, so a cleared field starts a new PIN.
                pinField.pinBuffer.delete(0, pinField.pinBuffer.length());
            }

            if (!s.toString().equals("\\s")) {
                // The whole displayed text is appended, but getpin keeps only its digits, so just
                // the newly typed digit is added to the PIN.
                pinField.pinBuffer.append(s);
                // Keep only as many digits as the field shows, dropping those removed at the edit.
                String digits = pinField.getpin();
                int shown = s.toString().replaceAll("[^*0-9]", "").length();
                if (digits.length() > shown) {
                    // Handles a deletion. For example, the PIN is 1234, the display is "* * * *",
                    // and the second star is deleted. Then shown is 3 and at is 1, so the buffer
                    // keeps "1" plus digits from index 2, giving "134".
                    int at = s.subSequence(0, start).toString()
                            .replaceAll("[^*0-9]", "").length();
                    pinField.pinBuffer.setLength(0);
                    pinField.pinBuffer.append(digits, 0, at)
                            .append(digits.substring(at + digits.length() - shown));
                }

                String cleanPinLocal = pinField.getText().toString();
                // Replaces digits (and commas) in the current text with '*'; formatPin then drops
                // everything that is not '*'.
                cleanPin = cleanPinLocal.replaceAll("[0,1,2,3,4,5,6,7,8,9]",
                        "*");
            }

            formattedPin = formatPin(cleanPin);
            int pinLen = formattedPin.length();
            if (formattedPin.length() == 8) {
                formattedPin = formattedPin.trim();
            }

            // only update the text if the number of characters is at most 7
            // and if the text is not
            // already showing what we want to show
            if (formattedPin.length() <= 7
                    && !patternPrevious.equals(formattedPin)) {
                // Keep track of the cursor before tampering with it
                this.saveCursor();

                // A shorter result marks a deletion, so restoreCursor will move the cursor back
                // instead of forward.
                if (previousLength > pinLen) {
                    deletingChar = true;
                }

                pinField.setText(formattedPin);
            }

            // user deleted everything, clear error
            if (0 == patternPrevious.length()) {
                pinField.clearError();
            }
        }

        private String formatPin(String cleanedPin) {
            // Puts a space after the first, second and third star, so "****" becomes "* * * *".
            // Five stars give "* * * **", which is 8 characters, so the display is not rewritten.
            cleanedPin = cleanedPin.replaceAll("[^*]", "");
            cleanedPin = insertSpace(cleanedPin, 1);
            cleanedPin = insertSpace(cleanedPin, 3);
            cleanedPin = insertSpace(cleanedPin, 5);

            return cleanedPin;
        }

        private String insertSpace(String pin, int howfar) {
            if (pin.length() > howfar) {
                String front = pin.substring(0, howfar);
                String back = pin.substring(howfar);
                return front + " " + back;
            }

            return pin;
        }

        private void saveCursor() {
            cursorStart = pinField.getSelectionStart();
            cursorEnd = pinField.getSelectionEnd();
            selectionPending = true;
        }

        private void restoreCursor() {
            // Move the selection past the inserted space, or back when deleting
            if (selectionPending) {
                // Positions 2, 4 and 6 are where a space follows a star. The cursor steps over the
                // space when typing and back over it when deleting.
                if (cursorStart == 2 || cursorStart == 4 || cursorStart == 6) {
                    if (!deletingChar) {
                        cursorStart++;
                        cursorEnd++;
                    } else {
                        cursorStart--;
                        cursorEnd--;
                    }
                }
                deletingChar = false;
                pinField.setSelection(cursorStart, cursorEnd);
                selectionPending = false;
            }
        }
    }
}
