/*
 * Registers as an Android broadcast receiver whose onReceive returns without reading the context
 * or intent.
 */
package com.talrolio.mobile.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BankUrlChanger extends BroadcastReceiver {
    private static final String logTag = BankUrlChanger.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
