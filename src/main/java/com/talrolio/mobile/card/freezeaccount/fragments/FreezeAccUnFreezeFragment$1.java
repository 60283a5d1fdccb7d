package com.talrolio.mobile.card.freezeaccount.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Handles the strong-auth challenge raised when the unfreeze call returns 401. On success, the
 * unfreeze call is sent again.
 */
class FreezeAccUnFreezeFragment$1 extends StrongAuthDefaultResponseHandler {
    final FreezeAccUnFreezeFragment fragment;

    @Override
    public void onStrongAuthSuccess(Object obj) {
        Utils.hideSpinner();
        fragment.loadAccountData();
    }

    @Override
    public void onStrongAuthFailure(Object obj) {
        // The progress indicator is hidden before the default failure handling runs.
        Utils.hideSpinner();
        super.onStrongAuthFailure(obj);
    }

    FreezeAccUnFreezeFragment$1(FreezeAccUnFreezeFragment fragment) {
        this.fragment = fragment;
    }
}
