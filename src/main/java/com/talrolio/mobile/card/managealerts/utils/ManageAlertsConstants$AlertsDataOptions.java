package com.talrolio.mobile.card.managealerts.utils;

/**
 * Enum Declaration for all the available data handling options during service calls
 */
public  enum ManageAlertsConstants$AlertsDataOptions
{
  /**
   * Renaming a constant changes name() and breaks valueOf lookups by string.
   */
  PERSIST_DATA, CLEAR_DATA, NORMAL_FLOW;
}
