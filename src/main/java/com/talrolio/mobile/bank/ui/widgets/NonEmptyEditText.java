package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Custom validating {@link EditText} that requires the field not to be empty
 * 
 * 
 */

public class NonEmptyEditText extends ValidatedInputField {

    public NonEmptyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); 
    }


    public NonEmptyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public NonEmptyEditText(Context context) {
        super(context);
    }
    
    /** 
     * @return true if the text is empty or only white space
     */
    public boolean initialize(){
        final Editable text = getText();
        // Trims first, so whitespace-only text counts as empty here, while isPaymentScheduled and
        // clearColorFilter pass the untrimmed text.
        return text.toString().trim().length() == 0;
      
    }
    
    /**
     * @return true if EditText is not empty, false otherwise
     */
    @Override
    public boolean isPaymentScheduled(){
       //Checks that the input is not empty
       return !CommonUtils.isNullOrEmpty(getText().toString()) ;
    }
    
    /**
     * Triggers the edit text to show the error signifier and puts an error message underneath
     * as long as the view is empty
     */
    @Override
    protected void showErrorLabel(){
        if(errorLabel != null){       
            // clearColorFilter is true for empty text and then hides the label.
            if(clearColorFilter()){
               errorLabel.setVisibility(View.GONE);
            }
            else{
                errorLabel.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * @return true if the field is empty
     */
    public boolean clearColorFilter(){
        // Only tests for emptiness and changes no colour filter.
        return CommonUtils.isNullOrEmpty(getText().toString());
    }
    
    }
