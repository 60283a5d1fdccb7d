/*
 * Queries the Play Install Referrer service on a new background thread until one query succeeds,
 * then records that in a boolean shared preference so later calls return at once. The calling
 * thread only checks the flag and starts the thread. The thread builds a client and connects. On
 * an OK response it reads the referrer and logs when a URL is present. Any other response code, or
 * a RemoteException, leaves the flag unset, so the next call queries again.
 */
package co.meltevo.mobile.push.sdk.referrer;

import android.content.Context;
import android.os.RemoteException;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.strings.StringDecoder;

/**
 * Handles the Android Play Install Referrer API, checking the app installation referrer once.
 */
public class InstallReferrerHandlerImpl implements InstallReferrerHandler {

  private static final String TAG = StringDecoder.decryptStringChecked("3624");
  private final String prefKey = "checkedInstallReferrer";

  @Override
  public void enableInstallReferrer(final Context context) {
    // This check runs on the caller's thread before any thread is created. Two calls made before
    // the first query finishes both pass it.
    if (SharedPrefs.getBoolean(context, prefKey, false)) {
      return;
    }

    Logger.d("InstallReferrerClient", "SDK enable install referrer was called");

    // Query the referrer on a background thread
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // The client is built inside the background thread. Its listener callbacks then decide
        // when the connection ends.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
          @Override
          public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
              case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                  ReferrerDetails response = referrerClient.getInstallReferrer();
                  String referrerUrl = response.getInstallReferrer(); // Nullable
                  if (referrerUrl != null) {
                    Logger.d("InstallReferrerClient", "Install referrer url fetch success");
                  }
                } catch (RemoteException e) {
                  // Returning here skips the preference write, so the flag stays false and a later
                  // call retries.
                  e.printStackTrace();
                  referrerClient.endConnection();
                  return;
                }
                // Only a successful check is remembered
                SharedPrefs.setBoolean(context, prefKey, true);
                break;
            }
            // Reached for every response code except the RemoteException path, so each connection
            // that completes setup is ended.
            referrerClient.endConnection();
          }

          @Override
          public void onInstallReferrerServiceDisconnected() {
          }
        });
      }
    });
    // Starting the thread makes the method return without waiting for the referrer query.
    thread.start();
  }
}
