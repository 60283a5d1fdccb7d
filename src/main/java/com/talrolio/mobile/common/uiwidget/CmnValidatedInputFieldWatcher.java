package com.talrolio.mobile.common.uiwidget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The default watcher of a CmnValidatedInputField: while the field shows an error, each change
 * checks it again, so the error goes as soon as the text is right.
 */
public class CmnValidatedInputFieldWatcher implements TextWatcher {

	protected final CmnValidatedInputField field;

	public CmnValidatedInputFieldWatcher(final CmnValidatedInputField field) {
		this.field = field;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (field.isInErrorState) {
			field.updateAppearanceForInput();
		}
	}
}
