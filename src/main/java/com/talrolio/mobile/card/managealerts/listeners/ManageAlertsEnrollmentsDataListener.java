package com.talrolio.mobile.card.managealerts.listeners;

/**
 * Interface for Manage Alerts enrollments data
 */
public interface ManageAlertsEnrollmentsDataListener {

}
