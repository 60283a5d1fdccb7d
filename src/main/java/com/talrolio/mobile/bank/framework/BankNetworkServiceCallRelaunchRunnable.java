package com.talrolio.mobile.bank.framework;

import android.app.Activity;

/**
 * Runnable that hands the given activity back to the call manager.
 */
class BankNetworkServiceCallRelaunchRunnable implements Runnable {

    /**
     * Reference to the call manager that this runnable object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Reference to the activity that we need to handle the runnable
     */
    final Activity activity;

    /**
     * C'tor
     * 
     * @param manager
     *            Reference to the network service call manager that owns this
     *            runnable
     * @param activity
     *            Reference to the activity that needs to handle the runnable
     */
    BankNetworkServiceCallRelaunchRunnable(
            final BankNetworkServiceCallManager manager,
            final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This makes the same call the retry listener makes after dismissing its modal, with null
        // and the stored activity.
        manager.relaunch(null, activity);
    }
}
