package co.meltevo.mobile.push.sdk.referrer;

import android.content.Context;

/**
 * Declares the interface to handle Android Play Install Referrer API
 */
public interface InstallReferrerHandler {

  /**
   * Enable the install referrer check.
   *
   * @param context The application context.
   */
  void enableInstallReferrer(Context context);
}
