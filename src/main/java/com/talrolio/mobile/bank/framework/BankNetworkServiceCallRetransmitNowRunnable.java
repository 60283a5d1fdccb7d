package com.talrolio.mobile.bank.framework;

import android.app.Activity;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Runnable to just retransmit the service call we are waiting on.
 */
class BankNetworkServiceCallRetransmitNowRunnable implements Runnable {

    /**
     * Reference to the call manager that this runnable object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * c'tor
     * 
     * @param manager
     *            Reference to the network service call manager that owns this
     *            retransmit runnable
     */
    BankNetworkServiceCallRetransmitNowRunnable(
            final BankNetworkServiceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // This does nothing when no retransmit call is pending. Otherwise the call is
        // retransmitted from whichever activity is active at run time.
        final Activity curAcitivty = DiscoverActivityManager.getActiveActivity();
        if (manager.retransmitCall != null) {
            manager.retransmitCall.retransmit(curAcitivty);
        }
    }
}
