package com.talrolio.mobile.bank.atm;

/**
 * Shows the location services prompt unless the location state is 3.
 */
class AtmMapFragment$6 implements Runnable {
    final AtmMapFragment outerFragment;

    AtmMapFragment$6(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void run() {
        if (this.outerFragment.getLocationState() != 3) {
            this.outerFragment.showLocationServicesPrompt();
        }
    }
}
