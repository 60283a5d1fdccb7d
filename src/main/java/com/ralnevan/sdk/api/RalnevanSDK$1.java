package com.ralnevan.sdk.api;

import android.content.Context;
import android.util.Log;

import com.ralnevan.sdk.DeliveryChannel;
import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.util.RalnevanProperties;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.util.Calendar;

final class RalnevanSDK$1
  implements Runnable
{
  final boolean loadFromFile;
  final Context context;
  final String key;
  final String senderId;
  
  RalnevanSDK$1(boolean loadFromFile, Context context, String key, String senderId)
  {
    this.loadFromFile = loadFromFile;
    this.context = context;
    this.key = key;
    this.senderId = senderId;
  }
  
  @Override
  public void run()
  {
    // Holding the class lock makes overlapping initialize calls run one after another.
    synchronized (RalnevanSDK.class)
      {
        RalnevanProperties properties;
        if(loadFromFile)
        {
          // init properties from file
          properties = RalnevanProperties.getInstance(this.context);
          Log.i(RalnevanSDK.TAG, "------- Load file and gcm is " + properties.isGcmEnabled());
        }
        else
        {
          // init properties from passed parameters
          properties = new RalnevanProperties(this.key, this.senderId);
          Log.i(RalnevanSDK.TAG, "------- create prop and gcm is " + properties.isGcmEnabled());
        }
        // check if upgrade manual
        if (SdkData.isManualUpgrade(this.context))
        {
          // The flag is cleared first, so this branch runs once. It skips the channel checks and
          // the reset.
          SdkData.setManualUpgrade(this.context,false);
          DeliveryChannel.initialize(this.context, properties);
        }
        else
        {

          // stop when the delivery channel does not fit the properties
          if (DeliveryChannel.isAdmSupported()
              && !properties.isAdmEnabled())
            return;
          // Either return also skips the app-open metric and the alarm rescheduling below.
          if (!DeliveryChannel.isAdmSupported()
              && !properties.isGcmEnabled())
            return;
          // Check if this is a new sdk upgrade
          if (SdkData.getUpgradeMarker(this.context) == null)
          {
            Logger.logInfo(RalnevanSDK.TAG, "Upgrade....");
            // No upgrade marker triggers a full reset. The marker is not set here.
            RalnevanSDK.resetSdk(this.context, this.key, this.senderId, properties);
          }
          // check if platform update
          RalnevanSDK.checkSdkUpdate(this.context);
        }

        // 900000 ms is 15 minutes. A null result comes from an unparsable stamp and skips the save
        // as well, so it stays null on later runs.
        Calendar prev = RalnevanSDK.getLastOpen(this.context);
        Calendar now = Calendar.getInstance();
        // record an app open at most once every 15 minutes
        if ((prev != null)
            && (now.getTimeInMillis()
            - prev.getTimeInMillis() > 900000L))
        {
          RalnevanSDK.saveLastOpen(this.context, now);
          // add app open metric
          RalnevanMetricsManager.addMetric(this.context,
              MetricAction.APP_OPENED,
              ISO8601.fromCalendar(now));

          if (!SdkData.isManualUpgrade(this.context))
          {
            AlarmScheduler alarmScheduler = new AlarmScheduler(
                this.context);
            alarmScheduler.rescheduleAlarms(false);
          }
        }
      }
  }
}
