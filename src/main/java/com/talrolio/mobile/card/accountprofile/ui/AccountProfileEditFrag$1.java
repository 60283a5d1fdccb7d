/*
 * Error callback for the profile edit screen: whether the user cancels or retries, the host
 * activity is cast to CardDrawerActivity and shows a new HomeSummaryMasterFragment, so the host
 * must be that activity type or the cast throws.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

class AccountProfileEditFrag$1 implements CardErrorCallbackListener {
    AccountProfileEditFrag$1 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }

    @Override
    public void onCancel() {
        ((CardDrawerActivity)fragment.getActivity()).makeFragmentVisible(new 
                HomeSummaryMasterFragment());
    }
    

    /**
     * Retry does not repeat the failed request; it navigates home exactly as onCancel does.
     */
    @Override
    public void onRetry() {
        ((CardDrawerActivity)fragment.getActivity()).makeFragmentVisible(new 
                HomeSummaryMasterFragment());

    }

    final AccountProfileEditFrag fragment;
}
