package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.util.ISO8601;

import java.util.Date;

final class RalnevanSDK$5
  implements Runnable
{
  Context context;
  
  @Override
  public void run()
  {
    if ((RalnevanSDK.getRegistrationId(context) != null) && (RalnevanSDK.isNotificationsEnabled(context)))
      RalnevanMetricsManager.addMetric(this.context, MetricAction.OS_NOTIF_DISABLED,
          ISO8601.fromDate(new Date()));
    // Unlike the enable case, the OS flag is cleared even when unregistered or when no metric is
    // added.
    SdkData.setOsNotificationsEnabled(this.context, false);
  }
}
