/*
 * Handles the cancel button: it tracks the click, builds an EnhancedTwoButtonModal warning that
 * changes will be lost, stores it on the fragment, prepares its layout, tracks the overlay page
 * view and shows it. Its two actions are AccountProfileEditFrag$60$2, which pops the edit fragment
 * off the back stack, and AccountProfileEditFrag$60$1, which dismisses the modal.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Cancel Button Listener
 * Shows a modal warning that unsaved changes will be lost.
 */
class AccountProfileEditFrag$60 implements View.OnClickListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$60(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("my.prop1", "ACCOUNT_PROFILE_CANCEL_BTN");
        hashMap.put("pev1", "ACCOUNT_PROFILE_CANCEL_BTN");
        hashMap.put("pe", "lnk_o");
        TrackingHelper.track(null, hashMap);
        final AccountProfileEditFrag$60$1 runnable = new AccountProfileEditFrag$60$1(this);
        // The modal is kept in fragment.twoButtonModal because the go-back runnable dismisses it
        // through that field; each click replaces the previous reference. The runnables follow the
        // same order as the continue and cancel labels.
        this.fragment.twoButtonModal = new EnhancedTwoButtonModal(this.fragment.getActivity(), R.string.account_profile_your_changes_will_be_lost, R.string.account_profile_your_changes_will_be_lost_note, R.string.account_profile_continue_without_saving, R.string.account_profile_cancel, new AccountProfileEditFrag$60$2(this), runnable);
        // The layout is prepared before show, and the page view is tracked between the two steps.
        this.fragment.twoButtonModal.prepareLayout();
        TrackingHelper.track("Your_Changes_will_be__lost_overlay-pg", (Map<String, Object>)null);
        this.fragment.twoButtonModal.show();
    }
}
