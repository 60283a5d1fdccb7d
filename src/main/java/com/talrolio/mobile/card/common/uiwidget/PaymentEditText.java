package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A text view that will add the .00 to a number for you to enforce a 
 * dollar amount input
 * 
 *
 */
public class PaymentEditText extends ValidatedInputField {

	/**
	 * Creates a PaymeentEditText field and adds a listener so it can add automatically 
	 * format user input to a dollar amount
	 */
	public PaymentEditText(final Context context) {
		super(context);

		setupListeners();
	}
	
	/** 
	 * Creates a PaymeentEditText field and adds a listener so it can add automatically 
	 * format user input to a dollar amount
	 */
	public PaymentEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		setupListeners();		
	}

	/**
	 * Creates a PaymeentEditText field and adds a listener so it can add automatically 
	 * format user input to a dollar amount
	 */
	public PaymentEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setupListeners();
	}

	/**
	 * In charge of handling any other input setup beyond regular validation.
	 * In this case, a listener is set up to listen for any changes to the text. 
	 * The updated text value is checked and reformatted to a dollar value depending 
	 * on the length of the String passed in.  
	 */
	public void setupListeners() {

		// Keeps the text formatted as an amount with two decimals while the user types.
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText below would fire this watcher again, so it is removed first and added
				// back at the end.
				removeTextChangedListener(this);
				// Commas and the point are stripped, then a point is put before the last two
				// digits: "5" becomes "0.05", "45" becomes "0.45" and "12345" becomes "123.45".
				String cost = s.toString().replace(".", "").toString().replace(",", "");
				String cost2 = "";
				if (cost.length() > 2)
					cost2 = cost.substring(0, cost.length() - 2) + "."
							+ cost.substring(cost.length() - 2, cost.length());
				else if (cost.length() > 1)
					cost2 = "0." + cost;
				else if (cost.length() > 0)
					cost2 = "0.0" + cost;
				
				// Lets the field go empty when every digit is deleted instead of showing "0.00".
				if(cost2.equalsIgnoreCase("0.00")){
					cost2 = "";
				}
				
				// Removes one leading zero that is not followed by a point. Typing 3 after "0.12"
				// gives "0123", then "01.23", then "1.23".
				if(cost2.startsWith("0") && !cost2.startsWith("0.")){
					cost2 = cost2.substring(1); 
				}
				
				// Only amounts with four or more whole digits get grouping. Example: "1234.56"
				// becomes "1,234" plus ".56", giving "1,234.56".
				if (cost2.length() > 5) {
					String cost3 = cost2.substring(0, cost2.indexOf('.'));
					DecimalFormat decimalFormat = new DecimalFormat("#,###,###", new DecimalFormatSymbols(Locale.US));
					Double myNumber = Double.valueOf(cost3);
						
					String result = decimalFormat.format(myNumber);
					PaymentEditText.this.setText(result + cost2.substring(cost2.indexOf('.')));
				} else {
					PaymentEditText.this.setText(cost2);
				}
				// Keeps the cursor at the end after the text is replaced.
				PaymentEditText.this.setSelection(getText().length());
				PaymentEditText.this.addTextChangedListener(this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
	}

	@Override
	public void resetState() {
		super.resetState();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isValid() {
		// Any content counts as valid; the amount itself is not checked here.
		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	public void updateAppearanceForInput(){
		if (errorLabel != null) {
			if (isValidated()) {
				errorLabel.setVisibility(View.GONE);
			} else {
				errorLabel.setVisibility(View.VISIBLE);
			}
		}
	}

}
