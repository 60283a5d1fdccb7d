/*
 * Retry listener that sends no tracking event. It closes the managed active modal, dismisses its
 * own modal, then resends the call manager's last call with the current activity.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class ActivateCardPinFragment$16 implements View.OnClickListener {
    /**
     * The constructor leaves this field null, so it must be assigned before any click.
     */
    BankCustomTwoButtonModal modal;
    ActivateCardPinFragment$16() {
    }

    @Override
    public void onClick(View view) {
        DiscoverModalManager.closeActiveModal();
        modal.dismiss();
        final Activity activity = DiscoverActivityManager.getCurrentActivity();
        BankNetworkServiceCallManager.getInstance().getLastCall().retransmit(activity);
    }
}
