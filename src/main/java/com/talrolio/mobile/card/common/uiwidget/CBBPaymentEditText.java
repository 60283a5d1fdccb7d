/*
 * Formats typed digits as a currency amount that fills from the right. On each change it strips
 * "." and ",", puts a decimal point before the last two digits, drops one leading zero, and groups
 * the whole part with commas. The listener removes itself before writing the formatted text back
 * and re-adds itself afterwards. It then moves the cursor to the end so the next digit lands on
 * the right.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * This class adds the decimal point and logic to allow the right to left entry of digits. 
 */
public class CBBPaymentEditText extends ValidatedInputField {

	public CBBPaymentEditText(Context context) {
        super(context);
        initTextWatcher();
    }

    public CBBPaymentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextWatcher();
    }

    public CBBPaymentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public void initTextWatcher() {
    	resetState();
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                resetState();
                
            	// Detaching first stops the setText call below from firing onTextChanged on this
            	// same listener, which would reformat its own output again.
            	CBBPaymentEditText.this.removeTextChangedListener(this);

                // Remove . and , from the text
                String enteredAmount = s.toString().replace(".", "");
                enteredAmount = enteredAmount.toString().replace(",", "");

                String finalAmount = "";

                // add . from right to left
                if (enteredAmount.length() > 2) {
                    // Example: "12345" becomes "123.45", a single digit "5" becomes "0.05" and two
                    // digits "51" become "0.51".
                    finalAmount = enteredAmount.substring(0,
                            enteredAmount.length() - 2)
                            + "."
                            + enteredAmount.substring(
                                    enteredAmount.length() - 2,
                                    enteredAmount.length());
                } else if (enteredAmount.length() > 1) {
                    // Two digits such as "00", left after deleting the last digit of "0.05", give
                    // "0.00", which the next check turns into an empty field.
                    finalAmount = "0." + enteredAmount;
                } else if (enteredAmount.length() > 0) {
                    finalAmount = "0.0" + enteredAmount;
                }

                // Reset default to blank, removes trailing 0.00
                if (finalAmount.equalsIgnoreCase("0.00"))
                    finalAmount = "";

                // remove leading 0
                if (finalAmount.startsWith("0")
                        && !finalAmount.startsWith("0.")) {
                    // Only one character is dropped. After typing 1 into "0.05", the stripped text
                    // "0051" becomes "00.51" and then "0.51".
                    finalAmount = finalAmount.substring(1);
                }
                
                // add , for 1000's
                if (finalAmount.length() > 5) {
                    // Example: "1234.56" has length 7, so the whole part "1234" is formatted to
                    // "1,234", giving "1,234.56". Values up to "999.99" pass through here
                    // unchanged.
                    String temp = finalAmount.substring(0,
                            finalAmount.indexOf('.'));
                    DecimalFormat myFormatter = new DecimalFormat(
                            "#,###,###");
                    String wholeNumber = myFormatter.format(Double
                            .valueOf(temp));
                    finalAmount = wholeNumber
                            + finalAmount.substring(finalAmount.indexOf('.'));
                }

                setText(finalAmount);
                
                // Reset state again after setting the text
                resetState();
                
                // The rewritten text has a different length from what was typed, so the cursor is
                // put at the end to keep entry going on the right.
                CBBPaymentEditText.this.setSelection(getText().length());
                
                CBBPaymentEditText.this.addTextChangedListener(this);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetState();
            }
        });

    }
    
    @Override
    protected void onInputReset() {
        resetState();
    }

    @Override
    public boolean isValid() {
    	// This field is never reported as invalid here
    	return true;
    }
    
    @Override
    public void updateAppearanceForInput() {
    	// Without an errorLabel, nothing is shown or hidden.
    	if(errorLabel != null) {
    		if(isValidated()) {
    			errorLabel.setVisibility(View.GONE);
    		} else {
    			errorLabel.setVisibility(View.VISIBLE);
    		}
    	}
    }
}
