package com.talrolio.mobile.card.managealerts.utils;

/**
 * Class to group the constants for this module
 */
public class ManageAlertsConstants {

}
