package com.talrolio.mobile.bank.atm;

import android.view.ViewTreeObserver;

/**
 * Runs callback once on the next global layout, then removes itself so later layout passes do not
 * run it again.
 */
class AtmMapFragment$19 implements ViewTreeObserver.OnGlobalLayoutListener {
    final AtmMapFragment outerFragment;
    final Runnable callback;
    final ViewTreeObserver observer;

    AtmMapFragment$19(final AtmMapFragment fragment, final Runnable callback, final ViewTreeObserver observer) {
        this.outerFragment = fragment;
        this.callback = callback;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        this.callback.run();
        this.observer.removeGlobalOnLayoutListener(this);
    }
}
