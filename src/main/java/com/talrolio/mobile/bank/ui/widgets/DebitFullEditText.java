package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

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
        setTextWatcher(new DebitFullEditText$DashTextWatcher(this, this));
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
}
