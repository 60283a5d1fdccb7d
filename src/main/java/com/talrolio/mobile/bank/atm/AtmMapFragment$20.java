package com.talrolio.mobile.bank.atm;

import android.content.DialogInterface;

import com.talrolio.mobile.common.LocationPreferenceCache;

/**
 * Cancelling the location prompt records the cancel in the shared cache and marks location as
 * denied.
 */
class AtmMapFragment$20 implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(final DialogInterface dialog) {
        LocationPreferenceCache.locationPromptCancelled = true;
        AtmMapFragment.locationDenied = true;
    }
}
