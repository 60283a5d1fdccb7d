package com.talrolio.mobile.bank.atm;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Acts as a back press on whichever activity is active when this runs.
 */
class AtmMapFragment$16 implements Runnable {
    final AtmMapFragment outerFragment;

    AtmMapFragment$16(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void run() {
        DiscoverActivityManager.getActiveActivity().onBackPressed();
    }
}
