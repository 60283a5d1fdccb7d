/*
 * Submit button listener. It scrolls to the top, joins both rows into strings and lets
 * validatePins mark any errors. Only when the pair is complete and matching does it track the
 * success label for the current mode and send a request.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/* Validates the pins and submits them */
class ActivateCardPinFragment$5 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;

    ActivateCardPinFragment$5(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.scrollToTop();

        // concatPin skips empty fields, so a row with only two digits gives a two-character
        // string, and validatePins rejects it on length.
        String confirmString = fragment.concatPin(fragment.confirmPinFields);
        String newPinString = fragment.concatPin(fragment.newPinFields);

        if (fragment.validatePins(confirmString, newPinString)) {
            final HashMap<String, Object> contextData = new HashMap<String, Object>();

            // activateMode comes from the "isActivateCard" argument, so the tracked label tells
            // activation apart from a PIN change.
            if (fragment.activateMode) {
                contextData.put(DiscoverActivityManager.getCurrentActivity().getResources()
                        .getString(R.string.context_Property_1), DiscoverActivityManager
                        .getCurrentActivity().getString(R.string.activate_pin_success_btn));
            } else {

                contextData.put(DiscoverActivityManager.getCurrentActivity().getResources()
                        .getString(R.string.context_Property_1), DiscoverActivityManager
                        .getCurrentActivity().getString(R.string.change_pin_success_btn));
            }
            TrackingHelper.trackEvent(null, contextData);
            // When the user's thales value contains "debitcards:thales", submitChangePin sends a
            // request that carries the new PIN. Otherwise submitActivation sends the card alone.
            if (BankUser.instance().getThalesValue() != null
                    && BankUser.instance().getThalesValue().contains("debitcards:thales")) {

                fragment.submitChangePin();

            } else {
                fragment.submitActivation();
            }

        }
    }
}
