package com.talrolio.mobile.card.temppassword.ui;

import com.talrolio.mobile.card.common.utils.Utils;

class TempPasswordActivity$10$3
    implements Runnable
{

    final TempPasswordActivity$10 parentListener;

    @Override
    public void run()
    {
        // Close button of the error modal: logs out from the activity given when the listener was
        // built.
        Utils.logout(parentListener.currentActivity, false, null);
    }

    TempPasswordActivity$10$3(TempPasswordActivity$10 _pcls10)
    {
        parentListener = _pcls10;
    }
}
