package com.talrolio.mobile.card.temppassword.ui;

import android.view.View;

import org.json.JSONException;

// Submit button handler that catches the request's JSON exception
class TempPasswordActivity$3 implements View.OnClickListener {
    
    final TempPasswordActivity activity;
    
    @Override
    public void onClick(final View v) {
        // setupDefaultAppearance runs after every submit attempt, valid or not. A JSONException is
        // only logged, and the reset is then skipped.
        try {
            activity.checkInputsThenSubmit(v);
            activity.newPasswordField.setupDefaultAppearance();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    TempPasswordActivity$3(TempPasswordActivity temppasswordactivity) {
        activity = temppasswordactivity;
    }
}
