package com.talrolio.mobile.bank.ui.widgets;

import android.text.Editable;

import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldWatcher;

/**
 * The text watcher of the bank's payee fields (ValidatedInputFieldBank): while the field shows an
 * error, each change checks it again.
 */
public class ValidatedInputFieldWatcherBank extends ValidatedInputFieldWatcher {

	public ValidatedInputFieldWatcherBank(final ValidatedInputFieldBank field) {
		super(field);
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final ValidatedInputFieldBank field = (ValidatedInputFieldBank) targetField;
		if (field.hasError) {
			field.validate();
		}
	}
}
