/*
 * Reports whether the device screen is interactive by asking the platform PowerManager. It answers
 * true whenever the check is disabled, the platform level is below the required minimum, the power
 * service is not a PowerManager, or the lookup throws.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.os.PowerManager;

import javax.annotation.Nonnull;

public class ScreenStateChecker {

  private static final String LOG_TAG = TmxLog.buildTag(ScreenStateChecker.class);

  private ScreenStateChecker() {}
  
  /**
   * A SecurityException is logged as a warning and passed to ErrorReporter, while any other
   * exception is only logged. Both fall back to true, so callers treat the screen as on.
   */
  public static boolean isScreenInteractive(@Nonnull Context context) {
    if (!AndroidCompat.Checks.isEnabled()) {
      return true; // skip check if not enabled
    }
    
    if (AndroidCompat.Versions.Current.sdkLevel < AndroidCompat.Versions.Required.minLevel) {
      return true; // skip check on older platform levels
    }
    
    try {
      Object powerService = context.getSystemService(Context.POWER_SERVICE);
      if (!(powerService instanceof PowerManager)) {
        return true; // default to interactive
      }

      PowerManager pwrManager = (PowerManager) powerService;
      return pwrManager.isInteractive();
    } catch (SecurityException secex) {
      TmxLog.logWarningFormatted(LOG_TAG, "User refuse granting permission {}", secex.toString());
      ErrorReporter.report(secex);
      return true;
    } catch (Exception exp) {
      TmxLog.logInfoPlain(LOG_TAG, exp.toString());
      return true;
    }
  }
}
