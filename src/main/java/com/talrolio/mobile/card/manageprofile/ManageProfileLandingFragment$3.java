package com.talrolio.mobile.card.manageprofile;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * Must run off the main thread, because blockingConnect and await block the calling thread.
 */
class ManageProfileLandingFragment$3 implements Runnable {
  GoogleApiClient googleApiClient;
  ManageProfileLandingFragment$Callback callback;
  
  @Override
  public void run() {
    // Waits at most 1000 ms to connect. A failed connection attempt counts as missing.
    if (!googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS).isSuccess()) {
      googleApiClient.disconnect();
      callback.onWearNodesMissing();
      return;
    }
    // One or more connected nodes counts as found; zero nodes counts as missing.
    if (((NodeApi.GetConnectedNodesResult)Wearable.NodeApi.getConnectedNodes(googleApiClient).await()).getNodes().size() > 0) {
      callback.onWearNodesFound();
    } else {
      callback.onWearNodesMissing();
    }
    // Disconnects after the callback has returned.
    googleApiClient.disconnect();
  }
}
