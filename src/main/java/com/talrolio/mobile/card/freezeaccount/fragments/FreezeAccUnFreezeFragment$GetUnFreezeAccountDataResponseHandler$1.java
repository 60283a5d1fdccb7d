package com.talrolio.mobile.card.freezeaccount.fragments;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler$1 implements CardErrorCallbackListener {
    final FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler handler;

    /**
     * Both callbacks do nothing. Retrying after a 401 goes through the fragment's
     * authResponseHandler instead.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
    }

    FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler$1(FreezeAccUnFreezeFragment$GetUnFreezeAccountDataResponseHandler handler) {
        this.handler = handler;
    }
}
