/*
 * Error-dialog callbacks after a stored token fails to decrypt. Retry and cancel both leave the
 * screen, and the token is not decrypted a second time.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class TokenErrorListener implements CardErrorCallbackListener {

    final WearSetUpLandingFrag frag;

    TokenErrorListener(final WearSetUpLandingFrag frag) {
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
