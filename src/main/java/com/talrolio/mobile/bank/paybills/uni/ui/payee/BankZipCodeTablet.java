package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Customized {@link PayeeEditDetailTablet} for Bank Payee Add process. Designed to
 * serve an EditText view that has a numeric input type, sets an input filter
 * with a maximum length of ten, and adds a {@link TextWatcher} object that
 * automatically adds a dash at the appropriate point.
 */

public class BankZipCodeTablet extends PayeeEditDetailTablet {

	InputFilter[] filters = new InputFilter[1];

	public BankZipCodeTablet(final Context context) {
		super(context);
	}

	public BankZipCodeTablet(final Context context, final AttributeSet aSet) {
		super(context, aSet);
	}

	public BankZipCodeTablet(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overridden binding method. Sets minimum, input type max lengths, and
	 * attach a {@link TextWatcher}. This watcher formats the input field
	 * automatically. In the case that the user has removed sufficient digits
	 * from the EditText to remove the dash, the watcher will insert the dash.
	 */
	@Override
	protected void bindViews() {
		super.bindViews();
		final PayeeValidatedEditFieldTablet editFieldTablet = getEditableField();

		editFieldTablet.setMinimum(10);
		// A numeric keyboard is used, so the dash comes from the watcher rather than from typing.
		editFieldTablet.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Set the maximum length to ten: no entries should exceed this length.
		editFieldTablet.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		editFieldTablet.addTextChangedListener(new TextWatcher() {

			private int previousLength = 0; // Used to hold previous values
			private int selectionStart = 0; // Used to hold cursor position
			private int selectionEnd = 0; // Used to hold cursor position
			private boolean repositionCursor = false; // Used to store whether
														// or not cursor
														// position needs to be
														// set in
														// afterTextChanged();
			private boolean deleteFlag = false;

			@Override
			public void afterTextChanged(final Editable aStr) {
				if (repositionCursor) {
					// Cursor 6 is just past the sixth character. Typing the sixth digit turns
					// "123456" into "12345-6", so the cursor moves to 7. Deleting the digit after
					// the dash leaves "12345-", which becomes "12345", so the cursor moves back to
					// 5.
					if (selectionStart == 6) {
						if (!deleteFlag) {
							selectionStart++;
							selectionEnd++;
						} else {
							selectionStart--;
							selectionEnd--;
						}
					}
					// Cleared here because it is only read when the cursor is repositioned.
					deleteFlag = false;
					editFieldTablet.setSelection(Math.min(selectionStart, aStr.length()),
							Math.min(selectionEnd, aStr.length()));
					repositionCursor = false;
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {
				previousLength = s.length();
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {

				final String oldString = s.toString();
				String newString = formatZip(oldString);
				final int newLength = newString.length();

				// Ten digits format to 11 characters such as "12345-67890". That result fails the
				// length check below, so the text is left as typed.
				if (newString.length() == 11) {
					newString = newString.trim();
				}

				// Text format has changed: set the cursor position and text.
				if (newString.length() <= 10 && !oldString.equals(newString)) {

					// The selection is captured before setText, so it refers to positions in the
					// unformatted text.
					selectionStart = editFieldTablet.getSelectionStart();
					selectionEnd = editFieldTablet.getSelectionEnd();
					repositionCursor = true;

					// previousLength comes from beforeTextChanged, so a shorter formatted result
					// counts as a deletion. Removing a typed non-digit also counts as one.
					if (previousLength > newLength) {
						deleteFlag = true;
					}
					// setText re-enters this watcher. The recursion stops because formatting
					// already formatted text gives the same string, and the nested
					// afterTextChanged applies the saved cursor position.
					editFieldTablet.setText(newString);
				}
			}

			/**
			 * Removes any non-numeric characters and inserts a dash at the
			 * appropriate position.
			 * 
			 * @param zipCode
			 *            The String being evaluated.
			 * @return
			 */
			private String formatZip(final String zipCode) {
				final int dashLocation = 5;
				String zipCodeReturnString = CommonUtils.stripNonDigits(zipCode);

				zipCodeReturnString = insertHyphen(zipCodeReturnString,
						dashLocation);
				return zipCodeReturnString;
			}

			/**
			 * Inserts a hyphen at the specified index.
			 * 
			 * @param zipCode
			 *            String to be formatted.
			 * @param dashLocation
			 *            Position of dash
			 * @return
			 */
			private String insertHyphen(String zipCode, final int dashLocation) {
				// Five or fewer digits get no dash. For example, "123456789" becomes "12345-6789".
				if (zipCode.length() > dashLocation) {
					// This code adds the dash to the string.
					zipCode = zipCode.substring(0, dashLocation) + "-"
							+ zipCode.substring(dashLocation);
				}
				return zipCode;
			}
		});
	}
}
