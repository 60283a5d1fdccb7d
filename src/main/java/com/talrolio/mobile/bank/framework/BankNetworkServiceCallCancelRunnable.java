package com.talrolio.mobile.bank.framework;

/**
 * Cancels the pending operation of the specified manager.
 *
 */
class BankNetworkServiceCallCancelRunnable implements Runnable {

    /**
     * Reference to the call manager that this runnable object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * c'tor
     *
     * @param manager
     *            Reference to the network service call manager that owns this
     *            runnable
     */
    BankNetworkServiceCallCancelRunnable(
            final BankNetworkServiceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // pendingOperation must be non-null when this runs, or it throws.
        manager.pendingOperation.cancel();
    }
}
