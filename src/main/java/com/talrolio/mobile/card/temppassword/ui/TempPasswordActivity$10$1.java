package com.talrolio.mobile.card.temppassword.ui;

import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Review button of the fraud modal. It records the tap, then opens the screen that reads the
 * cached suspicious transactions.
 */
class TempPasswordActivity$10$1
    implements Runnable
{

    final TempPasswordActivity$10 parentListener;

    @Override
    public void run()
    {
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put(parentListener.activity.context.getResources().getString(R.string.prop1), "UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN");
        TrackingHelper.trackCustomLink("UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN", null, "o", hashmap);
        Intent intent = new Intent(parentListener.activity.context, FraudVerificationWrapperActivity.class);
        parentListener.activity.context.startActivity(intent);
    }

    TempPasswordActivity$10$1(TempPasswordActivity$10 _pcls10)
    {
        parentListener = _pcls10;
    }
}
