package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankJointTwoButtonModal;

/**
 * Listener if the user presses "Retry"
 */
class BankNetworkServiceCallRetryListener implements View.OnClickListener {

    /**
     * Reference to the call manager that this listener object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Modal to close
     */
    final BankJointTwoButtonModal modal;

    /**
     * Activity with the modal
     */
    final Activity activity;

    /**
     * C'tor
     * 
     * @param manager
     *            Reference to the network service call manager that owns this
     *            runnable
     * @param modal
     *            Error modal that shows
     * @param activity
     *            Reference to the activity that needs to handle the runnable
     */
    BankNetworkServiceCallRetryListener(
            final BankNetworkServiceCallManager manager,
            final BankJointTwoButtonModal modal, final Activity activity) {
        this.manager = manager;
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The modal is dismissed before the manager call runs. This is the same call the relaunch
        // runnable makes, with null and the stored activity.
        modal.dismiss();
        manager.relaunch(null, activity);
    }

}
