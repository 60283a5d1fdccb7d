package com.talrolio.mobile.card.managealerts.listeners;

import com.talrolio.mobile.card.managealerts.beans.RemindersEnrollResultsVOData;

/**
 * Interface for Manage Alerts enrollments data
 */
public interface ManageAlertsEnrollmentsDataListener {

    public RemindersEnrollResultsVOData getEnrollmentsDatainSubSections();

}
