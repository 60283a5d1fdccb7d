package com.talrolio.mobile.bank.common.utils;

import android.text.style.URLSpan;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * URL span that hands its URL to the BankConductor on click. If that fails,
 * the method simply does nothing.
 */
public class BankBigBrowserURLSpan extends URLSpan {

    @Override
    public void onClick(final View v) {
        // Any exception from navigation is swallowed, so a failed click leaves the text unchanged
        // and raises nothing.
        try {
            BankConductor.navigateToBrowser(getURL());
        } catch (final Exception e) {
            return;
        }

    }
    
    /**
     * Default constructor.
     */
    protected BankBigBrowserURLSpan() {
        // The cast selects the URLSpan(String) constructor over URLSpan(Parcel). getURL() then
        // returns null unless a subclass overrides it.
        super((String) null);
    }
}
