package com.mellenix.mobile.core.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BankWearReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against intents sent without an action before the comparison.
        if (intent.getAction() != null) {
            // The result is not used; the receiver takes no further action.
            intent.getAction().equals("com.talrolio.mobile.bank.wear.DeepLink");
        }
    }
}
