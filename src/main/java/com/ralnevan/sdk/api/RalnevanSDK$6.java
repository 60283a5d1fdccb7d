package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;

final class RalnevanSDK$6
  implements Runnable
{
  Context context;
  MetricAction action;
  String data;
  
  @Override
  public void run()
  {
    // Records the action and data as given, with no registration check.
    RalnevanMetricsManager.addMetric(this.context, this.action,
        this.data);
  }
}
