/*
 * Tap handler for the PIN tips icon. On phones it records the tips page. On every device it
 * records a button event, then asks the fragment to open the secure PIN tips modal.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class ActivateCardPinFragment$2 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;

    ActivateCardPinFragment$2(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tablets skip this page view, but the button event below is sent on both phones and
        // tablets.
        if (!BankDrawerActivity.isTablet) {
            BankTrackingHelper.trackPageById(R.string.debit_card_pgtracking_tips_secure_pin_modal);

        }

        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(DiscoverActivityManager.getCurrentActivity().getResources()
                .getString(R.string.context_Property_1), DiscoverActivityManager
                .getCurrentActivity().getString(R.string.secure_pipn_tips_btn));
        TrackingHelper.trackEvent(null, contextData);

        // showSecurePinTips tracks its own page id before it shows the modal, so a tap on a phone
        // records two page views.
        fragment.showSecurePinTips();
    }
}
