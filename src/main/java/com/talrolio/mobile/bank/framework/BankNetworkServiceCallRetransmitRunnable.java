package com.talrolio.mobile.bank.framework;

import android.app.Activity;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Finishes the given activity and retransmits the active call from the current activity.
 */
class BankNetworkServiceCallRetransmitRunnable implements Runnable {

    /**
     * Reference to the call manager that this runnable object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Reference to the activity that needs to handle this runnable
     */
    final Activity activity;
    /**
     * C'tor
     * 
     * @param manager
     *            Reference to the network service call manager that owns this
     *            retransmit runnable
     * @param activity
     *            Reference to the activity that needs to handle the runnable
     */
    BankNetworkServiceCallRetransmitRunnable(
            final BankNetworkServiceCallManager manager,
            final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The given activity is finished before the current one is looked up. retransmitCall is
        // cleared first, so a later retransmit-now run does nothing. The active call must be
        // non-null here and is cleared after it is retransmitted.
        activity.finish();
        final Activity curAcitivty = DiscoverActivityManager.getActiveActivity();
        manager.retransmitCall = null;
        manager.getActiveCall().retransmit(curAcitivty);
        manager.setActiveCall((BankRetroNetworkServiceCall) null);
    }
}
