package com.talrolio.mobile.bank.atm;

/**
 * Runs 100 ms after a grant. It clears the one-shot flag and then refreshes the location.
 */
class AtmMapFragment$11$1 implements Runnable {
    final AtmMapFragment$11 outerListener;

    AtmMapFragment$11$1(final AtmMapFragment$11 listener) {
        this.outerListener = listener;
    }

    @Override
    public void run() {
        AtmMapFragment.permissionJustGranted = false;
        // Mode 2 is set before updateCurrentLocation runs.
        this.outerListener.outerFragment.setLocationMode(2);
        this.outerListener.outerFragment.updateCurrentLocation();
    }
}
