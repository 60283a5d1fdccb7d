/*
 * Error-dialog callbacks for an update call that could not be started. The field holds the toggle
 * listener, through which both retry and cancel reach the fragment and leave the screen.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class ToggleErrorRetryListener implements CardErrorCallbackListener {

    final ToggleChangeListener frag;

    ToggleErrorRetryListener(final ToggleChangeListener frag) {
        this.frag = frag;
    }

    @Override
    public void onRetry() {
        frag.frag.returnToDrawer();
    }

    @Override
    public void onCancel() {
        frag.frag.returnToDrawer();
    }
}
