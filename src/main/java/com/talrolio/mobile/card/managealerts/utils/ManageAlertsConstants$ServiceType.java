package com.talrolio.mobile.card.managealerts.utils;

/**
 * Enum to store the available service types in this module.
 */
public  enum ManageAlertsConstants$ServiceType
{
  /**
   * Renaming a constant changes name() and breaks valueOf lookups by string.
   */
  ALERTS_DATA_SERVICE, ALERTS_DATA_JSON, ALERTS_POST_CALL;
}
