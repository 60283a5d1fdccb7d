/*
 * Try-again button of the modal that showActivationError builds. It records a tracking event and
 * closes the modal that DiscoverModalManager holds as active. It then dismisses this error modal
 * and asks BankNetworkServiceCallManager to retransmit the call it holds as last, using the
 * current activity.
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

class ActivateCardPinFragment$12 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;
    
    final BankCustomTwoButtonModal errorModal;

    ActivateCardPinFragment$12(ActivateCardPinFragment fragment,BankCustomTwoButtonModal errorModal) {
        this.fragment = fragment;
        this.errorModal = errorModal;
    }

    @Override

    public void onClick(View view) {

        // The event has a single entry: the key is the context_Property_1 string and the value is
        // the try-again label. The page argument passed to trackEvent is null.
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(DiscoverActivityManager.getCurrentActivity().getResources().getString(
                R.string.context_Property_1), DiscoverActivityManager.getCurrentActivity()
                .getString(R.string.try_again_activation_unsuccess_pin));
        TrackingHelper.trackEvent(null, contextData);
        DiscoverModalManager.closeActiveModal();
        errorModal.dismiss();
        Activity activity = DiscoverActivityManager.getCurrentActivity();
        // The current activity is fetched again after the dismissals and handed to retransmit.
        BankNetworkServiceCallManager.getInstance().getLastCall().retransmit(activity);
    }
}
