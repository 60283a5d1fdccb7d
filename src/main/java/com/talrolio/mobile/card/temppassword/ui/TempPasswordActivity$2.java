package com.talrolio.mobile.card.temppassword.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;

// Navigates back to the login page whatever the result
class TempPasswordActivity$2 implements CardEventListener {
    /**
     * Not set by the constructor.
     */
    TempPasswordActivity activity; 
        
    // On success navigate to Login Page 
    @Override
    public void onSuccess(Object obj) {
        activity.navigateToLoginWithMessage();
        Utils.hideSpinner();
    }

    // On OnError navigate to Login Page 
    @Override
    public void OnError(Object obj) {
        activity.navigateToLoginWithMessage();
        Utils.hideSpinner();
    }

    TempPasswordActivity$2() {
        super();
    }
}
