/*
 * Cancel button listener. After tracking the tap it uses the fragment's isModalShowing check to
 * choose between the confirmation modal and popping back at once.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/** Cancel: asks for confirmation if pins were entered, otherwise goes back */
class ActivateCardPinFragment$4 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;

    ActivateCardPinFragment$4(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(DiscoverActivityManager.getCurrentActivity().getResources()
                .getString(R.string.context_Property_1), DiscoverActivityManager
                .getCurrentActivity().getString(R.string.cancel_btn_change_pin));
        TrackingHelper.trackEvent(null, contextData);

        // isModalShowing compares the current rows with initialValues. For example, a new row
        // holding "12" differs from the initial empty strings, so the confirmation modal opens
        // instead of the screen closing.
        if (fragment.isModalShowing()) {
            fragment.showCancelConfirmation();
        } else {
            fragment.returnToPreviousScreen();
        }
    }
}
