package com.talrolio.mobile.bank.profileandsettings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listens for the Next editor action.
 * When the Next button is pressed, it moves focus to the given zip field.
 */
public class ProfileZipNextActionChangeListner implements TextView.OnEditorActionListener {

    private ProfileValidatedZipEditField zipField;

    public ProfileZipNextActionChangeListner(ProfileValidatedZipEditField zipField) {
        this.zipField = zipField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // The result of requestFocus is ignored, so Next is consumed even if the zip field
            // cannot take focus.
            zipField.requestFocus();
            handled = true;
        }
        // Only Next returns true. Done and other actions keep their default handling.
        return handled;
    }

}
