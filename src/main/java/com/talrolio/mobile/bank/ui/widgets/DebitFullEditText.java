package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldWatcher;

/**
 * Custom EditText for entering a full debit card number, formatted with dashes
 * between groups of four digits.
 */
public class DebitFullEditText extends ValidatedInputField {
    
    /**
     * Same constructors as the parent; all input rules are set in setupInputRestrictions.
     */
    public DebitFullEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public DebitFullEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DebitFullEditText(Context context) {
        super(context);
    }
    
    /**
     * @see {@link android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)}.
     * Will show soft keyboard, if showKeyboardOnFocus is true
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect){
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect); 
       
        final InputMethodManager imManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if(gainFocus){
            // The keyboard is forced up only while showKeyboardOnFocus is true, which is its
            // default.
            if(showKeyboardOnFocus)
                imManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            showGrayX();
        }else{
            // Leaving the field hides the keyboard and then validates, so errors appear once the
            // user moves on.
            imManager.hideSoftInputFromWindow(getWindowToken(), 0);
            validate();
        }
    }
    
    /* Allows the option to show/hide the keyboard when the user selects the DebitFullEditText. */
    private boolean showKeyboardOnFocus = true;
    public void setShowKeyboardOnFocus(boolean showKeyboardOnFocus){
        this.showKeyboardOnFocus = showKeyboardOnFocus;
    }

    @Override
    public void setupInputRestrictions() {
        // 19 is 16 digits plus the three dashes the watcher inserts, e.g. "1234-5678-9012-3456".
        inputFilters[0] = new InputFilter.LengthFilter(19);
        setFilters(inputFilters);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setTextWatcher(new DashTextWatcher(this, this));
    }
    
    /**
     * @return true if the field holds a complete dashed card number (19 characters)
     */
    @Override
    public boolean isPaymentScheduled(){
        // The length counts the dashes, so 16 digits pass only after the watcher has placed all
        // three.
        return getText().toString().length() == 19;
    }
    
    /**
     * Gets the debit card number without dashes in it
     * @return the card number in a plain string
     * 
     */
    public String getDebitCard(){
        // Only dashes are removed, so "1234-5678-9012-3456" becomes "1234567890123456".
        return getText().toString().replaceAll("-", "");
    }

    /** 
     * DashTextWatcher is created to further the validation done by ValidatedInputFieldWatcher
     * to also insert dashes into the entered card number
     *
     */
    static class DashTextWatcher extends ValidatedInputFieldWatcher {
        final DebitFullEditText editText;
        final ValidatedInputField field;
        private int lastLength = 0;
        private int cursorStart = 0;
        private int cursorEnd = 0;
        private boolean cursorPending = false;
        private boolean deleting = false;

        public DashTextWatcher(DebitFullEditText editText, ValidatedInputField field) {
            super(field);
            this.editText = editText;
            this.field = field;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the cursor saved in onTextChanged once the rewritten text is in place, then runs
            // the parent's validation.
            restoreSelection();
            super.afterTextChanged(s);

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // The length before the edit lets onTextChanged tell a deletion from an insertion.
            lastLength = s.length();
        }


        @Override
        public void onTextChanged(CharSequence ss, int start, int before, int count) {
            //check and make sure that the input starts with the characters 6011; if it doesn't,
            //raise an error and clear the field.
            final String s = ss.toString();
            // Once exactly four characters are entered they must equal "6011". Otherwise errors are
            // set and the field is cleared.
            if (s.length() == 4 && !Boolean.valueOf(s.equals("6011"))){
                field.setErrors();
                //clear the column since it is not valid
                field.setText("");
            } 
            final String formatted = formatDashes(s);
            final int formattedLength = formatted.length();
            String trimmed = formatted;

            if (trimmed.length() == 20) {
                trimmed = trimmed.trim();
            }

            // The text is rewritten only when it fits the 19-character limit and differs from the
            // current text. The equality check stops the setText call from re-entering this watcher
            // without end.
            if (trimmed.length() <= 19){
                if(!s.equals(trimmed)){
                    saveSelection();

                    if(lastLength > formattedLength){
                        deleting = true;
                    }
                    field.setText(trimmed);
                }
            }

        }


        /**
         * Dash positions 4, 9 and 14 allow for earlier dashes, so "1234567890123456" becomes
         * "1234-5678-9012-3456".
         */
        private String formatDashes(String text) {
            text = CommonUtils.stripNonDigits(text);
            text = insertDash(text, 4);
            text = insertDash(text, 9);
            text = insertDash(text, 14);
            return text;
        }

        private String insertDash(String text, int at){
            // A dash is added only when text follows the position: "1234" stays as it is, and "12345"
            // becomes "1234-5".
            return text.length() > at ? text.substring(0, at) + "-" + text.substring(at) : text;
        }

        private void saveSelection(){
            cursorStart = field.getSelectionStart();
            cursorEnd = field.getSelectionEnd();
            cursorPending = true;
        }

        private void restoreSelection(){
            if(cursorPending){
                // Positions 5, 10 and 15 sit just after a dash. The cursor steps past the dash when
                // typing and back over it when deleting.
                if(cursorStart == 5 || cursorStart == 10 || cursorStart == 15){
                    if(deleting == false){
                        cursorStart ++;
                        cursorEnd ++;
                    }else{
                        cursorStart --;
                        cursorEnd --;
                    }
                }
                deleting = false; 
                field.setSelection(cursorStart, cursorEnd);
                cursorPending = false;
            }
        }
    }
}
