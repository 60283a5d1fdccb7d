/*
 * Error-dialog callbacks for push-provisioning failures; retry and cancel both just navigate the
 * fragment back, so retry does not resend the request.
 */
package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class RetryErrorListener implements CardErrorCallbackListener {

    final PushProvisionListener owner;

    RetryErrorListener(PushProvisionListener ower){
        owner = ower;
    }

    @Override
    public void onRetry() {
        owner.fragment.navigateBack();
    }

    @Override
    public void onCancel() {
        owner.fragment.navigateBack();
    }

}
