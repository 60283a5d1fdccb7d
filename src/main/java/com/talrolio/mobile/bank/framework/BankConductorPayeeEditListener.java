package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

/**
 * Listener to handle the editing of the selected payee
 */
final class BankConductorPayeeEditListener implements View.OnClickListener {

    /**
     * Bundle of information for the selected payee
     */
    final Bundle bundle;

    /**
     * C'tor
     * 
     * @param bundle
     *            Bundle for the payee
     */
    BankConductorPayeeEditListener(final Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onClick(final View view) {
        // A null bundle makes the click do nothing. The "item" entry must hold a PayeeDetail, or
        // the cast throws.
        if (bundle != null) {
            BankConductor.navigateToEditPayee((PayeeDetail) bundle
                    .getSerializable("item"));
        }
    }
}
