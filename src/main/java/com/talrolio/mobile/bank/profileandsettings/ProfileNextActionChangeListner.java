/*
 * Editor-action listener that, on the keyboard's Next action, moves focus to the field passed to
 * its constructor and reports the action handled; other actions return false and pass on.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ProfileNextActionChangeListner implements TextView.OnEditorActionListener {

	private ProfileValidatedEditField editField;
	
	public ProfileNextActionChangeListner(ProfileValidatedEditField editField) {
		this.editField = editField;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT) {			
			editField.requestFocus();
			handled = true;
		}
		return handled;
	}

}
