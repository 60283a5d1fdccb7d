package com.talrolio.mobile.card.temppassword.ui;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.card.common.utils.Utils;

// Cancel label handler that logs the user out
class TempPasswordActivity$4 implements View.OnClickListener {
    final Activity currentActivity;
    final TempPasswordActivity activity;
    
    @Override
    public void onClick(final View v) {
        // Cancel logs out rather than going back to login, passing false.
        Utils.logout(currentActivity, false, null);
    }
 
    TempPasswordActivity$4(TempPasswordActivity temppasswordactivity, Activity activity1) {
        activity = temppasswordactivity;
        currentActivity = activity1;
    }
}
