/*
 * Shared constant values for login handling: a status code, incentive-type codes, enrollment and
 * lockout message markers and an HTTP header name. It also holds one mutable static flag.
 */
package com.talrolio.mobile.card.facade.extracted;

public class LoginHelperConstants
{
  public static final String EXTERNAL_STATUS_VALUE_A = "A";
  public static final String INCENTIVE_TYPE_DBC = "SBC";
  public static final String INCENTIVE_TYPE_DBC_MILES = "SML";
  public static final String INCENTIVE_TYPE_ESSENTIAL = "NOR";
  public static final String NOT_ENROLLED_MSG = "NOTENROLLED";
  public static final String SA_LOCKED_MSG = "LOCKOUT";
  public static final String WWW_AUTHENTICATE = "WWW-Authenticate";
  /**
   * Mutable and static, so one value is shared by every caller for the life of the process.
   */
  public static boolean isDeepLink = false;
}
