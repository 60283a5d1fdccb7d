/*
 * Times a phone call made during a running chat. An off-hook phone-state broadcast records the
 * start time in a static field. The next idle broadcast turns the elapsed time into a duration,
 * clears the start, marks a transfer pending and adds the duration as a visit parameter.
 * Broadcasts are ignored when the application is destroyed, no chat has started, or a transfer is
 * already pending.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

public class CallDurationReceiver
  extends BroadcastReceiver
{
  /**
   * Static so a start recorded on one broadcast is still there when the idle broadcast reaches
   * another receiver instance; 0 means no call is being timed.
   */
  static long callStartTime;
  
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ((!ApplicationLifecycleHandler.isApplicationDestroyed()) && (VisitService.getVisit().isChatStarted()) && (!VisitService.getVisit().isTransferPending()))
    {
      if (action.equalsIgnoreCase("android.intent.action.PHONE_STATE"))
      {
        if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
        {
          callStartTime = System.currentTimeMillis();
          if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<CallDurationReceiver> CallDuration start time: " + callStartTime);
          }
        }
        // A start time of 0 means no off-hook was seen, so an idle broadcast without a prior
        // off-hook records nothing.
        if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE) && callStartTime != 0L)
        {
          // Whole seconds, then only the part below a minute: 125000 ms gives 125 s, and 125 % 60
          // = 5.
          long l = (System.currentTimeMillis() - callStartTime) / 1000L % 60L;
          callStartTime = 0L;
          // With the transfer now pending, the guard above skips every later phone-state broadcast
          // until that flag is cleared.
          VisitService.getVisit().setTransferPending(true);
          if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<CallDurationReceiver> CallDuration end -  total time = " + l);
          }
          VisitService.addParameter("CALL_DURATION", Long.valueOf(l));
        }
      }
      return;
    }
  }
}
