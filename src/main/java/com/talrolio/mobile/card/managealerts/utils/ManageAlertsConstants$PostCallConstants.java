package com.talrolio.mobile.card.managealerts.utils;

/**
 * Holds no constants; it is tied to ManageAlertsConstants only by name.
 */
public class ManageAlertsConstants$PostCallConstants
{
}
