package com.talrolio.mobile.bank.atm;

/**
 * Runs setUpMap when executed, so map setup can be deferred.
 */
class AtmMapFragment$9 implements Runnable {
    final AtmMapFragment outerFragment;

    AtmMapFragment$9(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void run() {
        this.outerFragment.setUpMap();
    }
}
