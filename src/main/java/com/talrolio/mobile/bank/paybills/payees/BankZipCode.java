/*
 * Formats a numeric zip entry as five digits, a dash, then the rest, while the user types, and
 * keeps the cursor in the right place. onTextChanged rebuilds the text and calls setText, which
 * triggers the watcher again, and afterTextChanged then moves the cursor. Fields in the watcher
 * carry the saved cursor and delete state between these callbacks.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class BankZipCode  extends BankEditDetailPaybill {
	InputFilter[] inputFilters = new InputFilter[1];

	public BankZipCode(Context context) {
		super(context);
	}

	public BankZipCode(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public BankZipCode(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
	}
	@Override
	protected void bindViews() {
		super.bindViews();
		final PayeeValidatedEditField field = getEditableField();

		// A ten-character field fits five digits, the dash and four digits.
		field.setMinimum(10);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(10);
		field.setFilters(filterArray);
		field.addTextChangedListener(new TextWatcher() {

			// Length before each edit, set in beforeTextChanged and compared in onTextChanged to
			// tell a deletion from typing.
			private int savedLength = 0;
			private int selectionStart = 0;
			private int selectionEnd = 0;
			private boolean selectionPending = false;
			private boolean pressedDelete = false;

			public void afterTextChanged(Editable editable) {
				appInvokedUpdateSelection();
			}

			// Runs only after onTextChanged has rewritten the text. Example: typing a sixth digit
			// turns "123456" into "12345-6", and the saved cursor at 6 moves to 7, after the new
			// digit. Deleting from "12345-6" leaves "12345-", which is reformatted to "12345"; the
			// saved length 7 is more than 5, so the cursor at 6 moves back to 5.
			private void appInvokedUpdateSelection(){
				if (selectionPending){
					// Step the cursor over the dash, forward when typing, back when deleting
					if(selectionStart == 6) {
						if (!pressedDelete) {
							selectionStart++;
							selectionEnd++;
						} else {
							selectionStart = selectionStart - 1;
							selectionEnd = selectionEnd - 1;
						}
					}
					pressedDelete = false;
					field.setSelection(selectionStart, selectionEnd);
					selectionPending = false;
				}
			}

			public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
				savedLength = charsequence.length(); return;
			}

			public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
				String s = charsequence.toString();

				String newFormattedValue = formatZipCode(s);
				// The untrimmed length is kept for the deletion check below.
				int actualFormattedLength = newFormattedValue.length();
				if(newFormattedValue.length() == 11) {
					// Trim surrounding whitespace from an over-long value
					newFormattedValue = newFormattedValue.trim();
				}
				if(newFormattedValue.length() <= 10){
					// Text that already matches its format is left alone, so the nested change
					// made by setText does not recurse again.
					if (!s.equals(newFormattedValue)) {
						// Saves the cursor now because setText resets it.
						selectionStart = field.getSelectionStart();
						selectionEnd = field.getSelectionEnd();
						
						selectionPending = true;

						if (savedLength > actualFormattedLength){
							pressedDelete = true;
						}

						field.setText(newFormattedValue);
					}
				}
			}
			// Strips spaces and any existing dash, then inserts the dash. Input of five characters
			// or fewer comes back without a dash.
			private String formatZipCode(final String s) {
				String sWithoutSpaces = CommonUtils.removeSpaces(s).replace("-", "");
				return insertDash(sWithoutSpaces, 5);
			}

			private String insertDash(final String s, final int pos){
				String result = s;
				if(s.length() > pos){
					result = s.substring(0, pos) + "-" + s.substring(pos);
				}

				return result;
			}
		});
	}
}
