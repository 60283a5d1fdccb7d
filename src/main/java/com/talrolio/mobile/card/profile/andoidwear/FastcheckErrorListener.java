/*
 * Error-dialog callbacks for a failed setup of the wear screen. Retry and cancel both leave the
 * screen through the fragment's returnToDrawer, so retry makes no new attempt.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class FastcheckErrorListener implements CardErrorCallbackListener {

    final WearSetUpLandingFrag frag;

    FastcheckErrorListener(final WearSetUpLandingFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onRetry() {
        frag.returnToDrawer();
    }

    @Override
    public void onCancel() {
        frag.returnToDrawer();
    }
}
