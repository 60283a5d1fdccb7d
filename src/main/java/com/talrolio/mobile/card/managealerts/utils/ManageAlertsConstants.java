package com.talrolio.mobile.card.managealerts.utils;

/**
 * Class to group the constants for this module
 */
public class ManageAlertsConstants {

  /**
   * Enum Declaration for all the available data handling options during service calls
   */
  public  enum AlertsDataOptions
  {
    /**
     * Renaming a constant changes name() and breaks valueOf lookups by string.
     */
    PERSIST_DATA, CLEAR_DATA, NORMAL_FLOW;
  }

  /**
   * Holds no constants; it is tied to ManageAlertsConstants only by name.
   */
  public static class AlertsSubSectionConstants
  {
  }

  /**
   * Holds no constants; it is tied to ManageAlertsConstants only by name.
   */
  public static class PostCallConstants
  {
  }

  /**
   * Holds no constants; it is tied to ManageAlertsConstants only by name.
   */
  public static class Preferences
  {
  }

  /**
   * Enum to store the available service types in this module.
   */
  public  enum ServiceType
  {
    /**
     * Renaming a constant changes name() and breaks valueOf lookups by string.
     */
    ALERTS_DATA_SERVICE, ALERTS_DATA_JSON, ALERTS_POST_CALL;
  }
}
