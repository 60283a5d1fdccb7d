package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Go back action of the discard-changes modal.
 * Tracks the click and dismisses the modal so the user can keep editing.
 */
class AccountProfileEditFrag$60$1  implements Runnable {
    final AccountProfileEditFrag$60 listener;

    AccountProfileEditFrag$60$1(final AccountProfileEditFrag$60 listener) {
        this.listener = listener;
    }
    
    /**
     * Only dismisses the modal; the fragment and its entered values stay as they are.
     * twoButtonModal must already be set by the cancel listener.
     */
    @Override
    public void run() {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("my.prop1", "ACCOUNT_PROFILE_CONFIRM_GO_BACK_BTN");
        hashMap.put("pev1", "ACCOUNT_PROFILE_CONFIRM_GO_BACK_BTN");
        hashMap.put("pe", "lnk_o");
        TrackingHelper.track(null, hashMap);
        this.listener.fragment.twoButtonModal.dismiss();
    }
}
