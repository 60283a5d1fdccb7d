package com.talrolio.mobile.common.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a validated field's text: while the field shows an error, each change checks it again,
 * so the error goes as soon as the text is right. Subclasses add their own handling (spacing,
 * masks, rules) and keep this check.
 */
public class ValidatedInputFieldWatcher implements TextWatcher {

	protected final EditText targetField;

	public ValidatedInputFieldWatcher(final EditText field) {
		this.targetField = field;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (targetField instanceof ValidatedInputField && ((ValidatedInputField) targetField).hasError) {
			((ValidatedInputField) targetField).validate();
		} else if (targetField instanceof com.talrolio.mobile.bank.ui.widgets.ValidatedInputField
				&& ((com.talrolio.mobile.bank.ui.widgets.ValidatedInputField) targetField).hasError) {
			((com.talrolio.mobile.bank.ui.widgets.ValidatedInputField) targetField).validate();
		}
	}
}
