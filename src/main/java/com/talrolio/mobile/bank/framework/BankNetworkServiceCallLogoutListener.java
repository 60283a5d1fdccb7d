package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankJointTwoButtonModal;
import com.talrolio.mobile.common.facade.FacadeFactory;

/**
 * Listener if the user presses "Logout"
 */
class BankNetworkServiceCallLogoutListener implements View.OnClickListener {

    /**
     * Reference to the call manager that this listener object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Modal to dismiss
     */
    final BankJointTwoButtonModal modal;

    /**
     * Activity that launched the modal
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
    BankNetworkServiceCallLogoutListener(
            final BankNetworkServiceCallManager manager,
            final BankJointTwoButtonModal modal, final Activity activity) {
        this.manager = manager;
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The modal is dismissed first. Then the user is logged out with both flags false, and
        // only after that is registration opened from the same activity.
        modal.dismiss();
        /*
         * Log the user out and take them to registration
         */
        FacadeFactory.getBankLogoutFacade().logout(activity, Boolean.valueOf(false), Boolean.valueOf(false));
        FacadeFactory.getCardFacade().navToRegister(activity);
    }

}
