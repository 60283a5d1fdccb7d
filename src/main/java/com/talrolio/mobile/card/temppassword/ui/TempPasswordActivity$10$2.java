package com.talrolio.mobile.card.temppassword.ui;

import com.talrolio.mobile.card.common.utils.Utils;

class TempPasswordActivity$10$2
    implements Runnable
{

    final TempPasswordActivity$10 parentListener;

    @Override
    public void run()
    {
        // Close button: logs out from the activity given when the listener was built.
        Utils.logout(parentListener.currentActivity, false, null);
    }

    TempPasswordActivity$10$2(TempPasswordActivity$10 _pcls10)
    {
        parentListener = _pcls10;
    }
}
