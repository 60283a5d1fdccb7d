/*
 * Keeps a zip code field as digits with a dash after the fifth one, without losing the cursor.
 * beforeTextChanged records the old length; onTextChanged strips non-digits, inserts the dash and,
 * if the text changed, saves the selection and rewrites the field; afterTextChanged then restores
 * that selection, shifting it past or before the dash.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrolio.mobile.bank.profileandsettings.ProfileValidatedZipEditField;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * A text watcher for the zip code.  Inserts a dash after the
 * first five characters.
 */
public class ZipCodeTextWatcher implements TextWatcher {
	protected ProfileValidatedZipEditField field;
	private int previousLength = 0;
	private int selectionStart = 0;
	private int selectionEnd = 0;
	private boolean pendingSelection = false;
	private boolean deleting = false;
	
	/**
	 * Constructor
	 * 
	 * @param field
	 */
	public ZipCodeTextWatcher(final ProfileValidatedZipEditField field) {
		this.field = field;
	}
	
	/**
	 * After text changed
	 */
	@Override
	public void afterTextChanged(final Editable s){
		this.adjustSelection(s);
	}
	
	private void adjustSelection(final Editable s) {
		if (this.pendingSelection) {
			// Position 6 sits just after the sixth digit; typing "123456" becomes "12345-6", so
			// the cursor moves to 7, while a deletion moves it back one.
			if (this.selectionStart == 6) {
				if (!this.deleting) {
					this.selectionStart++;
					this.selectionEnd++;
				} else {
					this.selectionStart--;
					this.selectionEnd--;
				}
			}
			
			this.deleting = false;
			// Capped at the new length so the selection never points past the text.
			this.field.setSelection(Math.min(this.selectionStart, s.length()),
					Math.min(this.selectionEnd, s.length()));

			this.pendingSelection = false;
		}
	}
	
	/**
	 * Log the length of the string before updating.
	 */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		this.previousLength = s.length();
	}

	/**
	 * Formats the text with a dash and keeps the selection to restore after the change.
	 */
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		final String sequence = s.toString();
		String formatted = this.formatZipCode(sequence);
		final int formattedLength = formatted.length();

		int newSelectionStart = 0;
		int newSelectionEnd = 0;
		
		if (formatted.length() == 11) {
			formatted = formatted.trim();
		}
		// Rewriting only when the text changed means the nested call from setText sees formatted
		// text and does nothing, ending the recursion.
		if (formatted.length() <= 10 && sequence.equals(formatted) == false) {
			newSelectionStart = this.field.getSelectionStart();
			newSelectionEnd = this.field.getSelectionEnd();
			
			this.selectionStart = newSelectionStart;
			this.selectionEnd = newSelectionEnd;
			this.pendingSelection = true;
			
			// A shorter result than before marks this change as a deletion for adjustSelection.
			if (this.previousLength > formattedLength) {
				this.deleting = true;
			}

			this.field.setText(formatted);
		}
		
	}

	private String formatZipCode(final String s) {
		return this.insertDash(CommonUtils.stripNonDigits(s), 5);
	}

	private String insertDash(final String s, final int i) {
		String format = s;
		if (s.length() > i) {
			format = format.substring(0, i) + "-" + format.substring(i);
		}

		return format;
	}
}
