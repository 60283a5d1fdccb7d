/*
 * Close button of the activation error modal. It tracks the tap, dismisses the modal and leaves
 * the screen. On tablets returnToPreviousScreen pops the back stack and closes the active modal.
 * On phones closeActivationFlow does the same two steps.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class ActivateCardPinFragment$13 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;
    
    final BankCustomTwoButtonModal errorModal;

    ActivateCardPinFragment$13(ActivateCardPinFragment fragment,BankCustomTwoButtonModal errorModal) {
        this.fragment = fragment;
        this.errorModal = errorModal;
    }

    @Override
    public void onClick(final View v) {
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        // The event has the same single-entry shape as the other modal buttons, with the close
        // label as its value.
        contextData.put(
                DiscoverActivityManager.getCurrentActivity().getResources()
                        .getString(R.string.context_Property_1),
                DiscoverActivityManager.getCurrentActivity().getString(
                        R.string.close_activation_unsuccess_btn));
        TrackingHelper.trackEvent(null, contextData);
        errorModal.dismiss();
        if (BankDrawerActivity.isTablet) {
            fragment.returnToPreviousScreen();
        } else {
            fragment.closeActivationFlow();
        }
    }
}
