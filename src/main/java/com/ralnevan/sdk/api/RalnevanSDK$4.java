package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.util.ISO8601;

import java.util.Date;

final class RalnevanSDK$4
  implements Runnable
{
  Context context;
  
  @Override
  public void run()
  {
    // The metric fires only when registered and the SDK flag is off. The OS flag is set only in
    // that case.
    if ((RalnevanSDK.getRegistrationId(context) != null) && (!RalnevanSDK.isNotificationsEnabled(context)))
    {
      RalnevanMetricsManager.addMetric(this.context, MetricAction.OS_NOTIF_ENABLED,
          ISO8601.fromDate(new Date()));
      SdkData.setOsNotificationsEnabled(this.context, true);
    }
  }
}
