package com.talrolio.mobile.bank.passcode.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a passcode field puts the cursor in the first empty field (digits are entered in
 * order).
 */
class BankBasePasscodeFragmentTablet$PasscodeTouchListner implements View.OnTouchListener {

	final BankBasePasscodeFragmentTablet fragment;
	final int fieldIndex;

	BankBasePasscodeFragmentTablet$PasscodeTouchListner(final BankBasePasscodeFragmentTablet fragment, final int fieldIndex) {
		this.fragment = fragment;
		this.fieldIndex = fieldIndex;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		final int firstEmpty = fragment.firstEmptyIndex();
		if (firstEmpty != fieldIndex) {
			BankBasePasscodeFragmentTablet.passcodeFields[firstEmpty].requestFocus();
			fragment.showKeyboardFor(firstEmpty);
			return true;
		}
		return false;
	}
}
