package com.talrolio.mobile.card.temppassword.ui;

class TempPasswordActivity$9
    implements Runnable
{

    final boolean showMessage;
    final String message;
    final TempPasswordActivity activity;

    @Override
    public void run()
    {
        // true runs fraud verification with the cached phone number; false loads the portal from
        // the stored activity.
        if (showMessage)
        {
            TempPasswordActivity.callProcessFraudVerification(activity, message);
        } else
        {
            TempPasswordActivity.callShowLoadingDialog(activity, activity.currentActivity);
        }
    }

    TempPasswordActivity$9(TempPasswordActivity temppasswordactivity, boolean flag, String s)
    {
        activity = temppasswordactivity;
        showMessage = flag;
        message = s;
    }
}
