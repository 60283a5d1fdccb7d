package com.talrolio.mobile.bank.atm;

import android.widget.FrameLayout;

/**
 * GONE (8) hides the layout and also removes it from the layout space.
 */
class AtmMapFragment$18 implements Runnable {
    final AtmMapFragment outerFragment;
    final FrameLayout layout;

    AtmMapFragment$18(final AtmMapFragment fragment, final FrameLayout layout) {
        this.outerFragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.setVisibility(8);
    }
}
