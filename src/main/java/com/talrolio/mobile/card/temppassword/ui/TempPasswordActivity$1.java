package com.talrolio.mobile.card.temppassword.ui;

import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.card.common.utils.Utils;

// Handles the session timer time out
class TempPasswordActivity$1 implements PageTimeoutCallback {
    final TempPasswordActivity activity;

    // Implements onPageTimeout() from PageTimeoutCallback
    @Override
    public void onPageTimeout() {
        // Passes true on timeout, whereas the cancel action passes false.
        Utils.logout(activity, true, null);
    }

    TempPasswordActivity$1(TempPasswordActivity temppasswordactivity) {
        activity = temppasswordactivity;
    }
}
