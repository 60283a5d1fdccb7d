/*
 * Builds a labelled form field in one of three setups: a text or numeric field, an always-numeric
 * amount field, or a disabled read-only field that may be prefilled. Numeric fields rewrite their
 * text on every change through formatInput, which adds grouping separators with a DecimalFormat,
 * and their watcher detaches itself during the rewrite. A required field is valid only when
 * non-empty; getPostValue sends the title and text only for a valid field, and the error methods
 * drive SMCInputText's own error state.
 */
package com.talrolio.mobile.card.smc.compose;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.SMCInputText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class ComposeInputFieldView extends LinearLayout implements Component {

	SMCInputText inputField;
	private TextView label;
	
	private LinearLayout inputContainer;
	
	private String title;
	private boolean required;
	private TextView dollarLabel;
	
    /**
     * Created only for numeric setups and left null for text fields, whose watcher never calls
     * formatInput.
     */
    private DecimalFormat formatter;
	
	public ComposeInputFieldView(Context context, String title, final boolean isNumeric, boolean required) {
		super(context);
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.title = title;
		inflater.inflate(R.layout.compose_input_field_view, this, true);
		inputField =  (SMCInputText) findViewById(R.id.edittext_input_field_view);
		dollarLabel =  (TextView) findViewById(R.id.dollarView);
		
		label = (TextView)findViewById(R.id.label_input_field_view);
		inputContainer =  (LinearLayout) findViewById(R.id.input_field_view);
		
		/*
		 * Setting the padding
		 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The margin is in pixels, and these params replace the container's layout params, filling
		// the parent both ways.
		params.setMargins(20, 0, 0, 0);
		inputContainer.setLayoutParams(params);
		
		label.setText(title);
		label.setContentDescription(title);
		label.setClickable(true);
		this.required =  required;
		
		if(isNumeric){
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER); //Number data type
            // setInputType installs the digits-only key listener, and setRawInputType then changes
            // only the keyboard type, so the phone keypad is shown while input stays limited to
            // digits.
            inputField.setRawInputType(InputType.TYPE_CLASS_PHONE);
            formatter =  new DecimalFormat("#,###");
		}
		else
            inputField.setInputType(InputType.TYPE_CLASS_TEXT); //Text type
		this.required =  required;
		
		inputField.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	if(isNumeric){
	                // Removing the watcher first stops the setText inside formatInput from firing
	                // onTextChanged again and looping.
	                inputField.removeTextChangedListener(this);
	                try {
	                    formatInput(inputField, s);
	                	// setText moves the cursor, so it is placed at the end of the formatted
	                	// text.
	                	inputField.setSelection(inputField.getText().length());
	                } catch (NumberFormatException nfe) {
	                    // do nothing, text is whatever the user entered, we are only formatting if
	                    // the user entered a number
	                }

	                inputField.addTextChangedListener(this);
	        	}
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }

	        @Override
	        public void afterTextChanged(Editable s) {}
	  });
		
		// The amount constructor is the only one that leaves the dollar label as the layout
		// defines it; the other two hide it.
		dollarLabel.setVisibility(View.GONE);
	}
	
	/**
	 * Amount setup: always numeric with grouping, and the dollar label is not hidden.
	 */
	public ComposeInputFieldView(Context context, String title, boolean required) {
		super(context);
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.title = title;
		inflater.inflate(R.layout.compose_input_field_view, this, true);
		inputField =  (SMCInputText) findViewById(R.id.edittext_input_field_view);
		label = (TextView)findViewById(R.id.label_input_field_view);
		inputContainer =  (LinearLayout) findViewById(R.id.input_field_view);
		dollarLabel =  (TextView) findViewById(R.id.dollarView);
		
		/*
		 * Setting the padding
		 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(20, 0, 0, 0);
		inputContainer.setLayoutParams(params);
		
		label.setText(title);
		label.setContentDescription(title);
		label.setClickable(true);
		this.required =  required;
		
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER); //Number data type
        inputField.setRawInputType(InputType.TYPE_CLASS_PHONE);
        formatter =  new DecimalFormat("#,###");
		this.required =  required;
		
		inputField.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	        // No isNumeric check is needed because this setup is always numeric.
	        	        inputField.removeTextChangedListener(this);
		                try {
		                    formatInput(inputField, s);
		                	inputField.setSelection(inputField.getText().length());
		                } catch (NumberFormatException nfe) {
		                    // do nothing, text is whatever the user entered, we are only formatting if
		                    // the user entered a number
		                }

		                inputField.addTextChangedListener(this);
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }

	        @Override
	        public void afterTextChanged(Editable s) {}
	  });
	}
	
	/**
	 * The view is not focusable, since it's not editable. 
	 * @param context
	 * @param title
	 * @param isNumeric
	 * @param required
	 * @param text
	 */
	public ComposeInputFieldView(Context context, String title, final boolean isNumeric, boolean required, String text) {
		super(context);
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.title = title;
		inflater.inflate(R.layout.compose_input_field_view, this, true);
		this.inputField =  (SMCInputText) findViewById(R.id.edittext_input_field_view);
		this.label = (TextView)findViewById(R.id.label_input_field_view);
		this.inputContainer =  (LinearLayout) findViewById(R.id.input_field_view);
		this.dollarLabel =  (TextView) findViewById(R.id.dollarView);
		
		/*
		 * Setting the padding
		 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(20, 0, 0, 0);
		inputContainer.setLayoutParams(params);
		
		label.setText(title);
		label.setContentDescription(title);
		label.setClickable(true);
		this.required =  required;
		
		if(isNumeric){
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER); //Number data type
            inputField.setRawInputType(InputType.TYPE_CLASS_PHONE);
            formatter =  new DecimalFormat("#,###");
		}
		else{
            inputField.setInputType(InputType.TYPE_CLASS_TEXT); //Text type
            // The text is set only for non-numeric fields and before the watcher is added, so it
            // is shown as given and never reformatted; a numeric field in this setup starts empty.
            inputField.setText(text);
		}
		
		// Disabling both this view and the field and removing focus keeps the user from editing,
		// so the watcher only runs if code changes the text.
		setEnabled(false);
		inputField.setEnabled(false);
		inputField.setFocusable(false);
		this.required =  required;
		
		inputField.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	if(isNumeric){
	        		inputField.removeTextChangedListener(this);
	                try {
	                    formatInput(inputField, s);
	                    inputField.setSelection(inputField.getText().length());
	                } catch (NumberFormatException nfe) {
	                    // do nothing, text is whatever the user entered, we are only formatting if
	                    // the user entered a number
	                }

	                inputField.addTextChangedListener(this);
	        	}
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }

	        @Override
	        public void afterTextChanged(Editable s) {}
	  });
		
		dollarLabel.setVisibility(View.GONE);
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
	}

	public void setRequired(boolean required) 
	{
		
	}

	@Override
	public void setErrorView() {
		// The error follows emptiness alone, whether or not the field is required; non-empty text
		// clears an earlier error.
		if(inputField.getText().toString().isEmpty())
			inputField.setErrors();
		else
			inputField.clearErrors();
	}

	public String getValue() {
		return inputField.getText().toString();
	}

	@Override
	public boolean isValid() {
		// Optional fields are always valid; required ones fail only on empty text, with no check
		// that a numeric entry parsed.
		if(required)
		{
			if(inputField.getText().toString().isEmpty())
				return false;
			else
				return true;
		}
		else
			return true;
	}

	@Override
	public ArrayList<ComponentValue> getPostValue() {

		final ArrayList<ComponentValue> value = new ArrayList<ComponentValue>();
		// An invalid field posts nothing and returns an empty list, while an optional empty field
		// posts its title with an empty value.
		if(!isValid())
			return value;
		else{
			final String fieldTitle = getTitle();

			String fieldValue = getValue();

			final ComponentValue componentValue = new ComponentValue(fieldTitle,
					fieldValue);

			value.add(componentValue);
			
			return value;
		}
	}

	@Override
	public void clearErrors() {
		// An empty field keeps any error shown; only entered text clears it here.
		if(!(inputField.getText().toString().isEmpty()))
			inputField.clearErrors();
	}
	
	/**
	 * Method to format the input string to the below format
	 * Input : 0
	 * Output : 0
	 * Input : 1000
	 * Output : 1,000
	 * @param s
	 */
	final void formatInput(SMCInputText et, CharSequence s)
	{
	    try {
	        // The comma in the format specifier does the trick
	    	String value =  s.toString().replace(String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator()), "");
	    	// Empty text throws ParseException, which is swallowed so the field is left as it is;
	    	// input 0 parses to 0 and is written back as 0.
	    	Number reversedValue =   formatter.parse(value);
	        et.setText(formatter.format(reversedValue));
	    }
	    catch (NumberFormatException e) {
	    	
	    } catch (ParseException e) {
		}
	}

}
