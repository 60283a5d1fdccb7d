/*
 * Runnable for the discard modal's continue-without-saving button: it tracks the click, then
 * leaves the edit screen by popping the back stack.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Continue-without-saving action of the discard-changes modal.
 * Tracks the click and pops this fragment off the back stack.
 */
class AccountProfileEditFrag$60$2  implements Runnable {
    final AccountProfileEditFrag$60 listener;

    AccountProfileEditFrag$60$2(final AccountProfileEditFrag$60 listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("my.prop1", "ACCOUNT_PROFILE_CONFIRM_CANCEL_BTN");
        hashMap.put("pev1", "ACCOUNT_PROFILE_CONFIRM_CANCEL_BTN");
        hashMap.put("pe", "lnk_o");
        TrackingHelper.track(null, hashMap);
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named with this class's simple name is
        // popped along with any entries above it; this needs the fragment to have been added under
        // that name.
        this.listener.fragment.getFragmentManager().popBackStack(AccountProfileEditFrag.class
                .getSimpleName(), 1);
    }
}
