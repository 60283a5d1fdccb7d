/*
 * Error-dialog callbacks for a failed wear service response. Retry and cancel both leave the
 * screen through the handler's fragment, so nothing is requested again.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpLandingFrag.WearServiceResponseHandler;

class StatusErrorListener implements CardErrorCallbackListener {
    /**
     * Only the handler's frag field is used. It reaches the fragment that made the failed call.
     */
    final WearServiceResponseHandler handler;

    StatusErrorListener(final WearServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.frag.returnToDrawer();
    }

    @Override
    public void onCancel() {
        handler.frag.returnToDrawer();
    }

}
