package com.talrolio.mobile.bank.atm;

/**
 * Runs 100 ms after a denial and only clears the just-granted flag.
 */
class AtmMapFragment$11$2 implements Runnable {
    final AtmMapFragment$11 outerListener;

    AtmMapFragment$11$2(final AtmMapFragment$11 listener) {
        this.outerListener = listener;
    }

    @Override
    public void run() {
        AtmMapFragment.permissionJustGranted = false;
    }
}
