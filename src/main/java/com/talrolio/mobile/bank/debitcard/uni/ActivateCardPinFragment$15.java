/*
 * Close listener for an unsuccessful PIN activation modal. It tracks the close tap and dismisses
 * the modal, and leaves the screen and the managed active modal as they are.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class ActivateCardPinFragment$15 implements View.OnClickListener {
    /**
     * The field is assigned after construction, and onClick dereferences it, so it must be set
     * before the listener can fire.
     */
    BankCustomTwoButtonModal modal;

    ActivateCardPinFragment$15() {
    }

    @Override
    public void onClick(View view) {
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(
                DiscoverActivityManager.getCurrentActivity().getResources()
                        .getString(R.string.context_Property_1),
                DiscoverActivityManager.getCurrentActivity().getString(
                        R.string.close_btn_activate_unsuccess_pin));
        TrackingHelper.trackEvent(null, contextData);
        modal.dismiss();
    }
}
