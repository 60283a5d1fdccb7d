/*
 * Try-again listener whose modal field must be assigned before any click, because the no-argument
 * constructor leaves it null. It tracks the tap, closes the managed active modal and dismisses its
 * own modal. It then resends the call manager's last call with the current activity.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class ActivateCardPinFragment$14 implements View.OnClickListener {
    /**
     * The creator assigns this field. A click that arrives while it is still null throws a
     * NullPointerException at the dismiss call.
     */
    BankCustomTwoButtonModal modal;

    ActivateCardPinFragment$14() {
    }

    @Override
    public void onClick(View view) {
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(
                DiscoverActivityManager.getCurrentActivity().getResources()
                        .getString(R.string.context_Property_1),
                DiscoverActivityManager.getCurrentActivity().getString(
                        R.string.try_again_btn_unsuccess_activate_pin));
        TrackingHelper.trackEvent(null, contextData);
        DiscoverModalManager.closeActiveModal();
        modal.dismiss();
        final Activity activity = DiscoverActivityManager.getCurrentActivity();
        BankNetworkServiceCallManager.getInstance().getLastCall().retransmit(activity);
    }
}
