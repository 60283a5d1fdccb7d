package com.talrolio.mobile.card.managealerts.listeners;

import com.talrolio.mobile.card.managealerts.beans.RemindersEnrollResultsVOData;

/**
 * Listener interface for the Manage Alerts UI components
 */
public interface ManageAlertsUIConponentListeners {
    /**
     * Interface method to get remindersEnrolled in form of a boolean
     */
    public boolean isRemindersEnrolled();

    /**
     * Interface method to get RemindersEnrollResultsVOData
     */
    public RemindersEnrollResultsVOData getRemindersEnrollResults();

}
