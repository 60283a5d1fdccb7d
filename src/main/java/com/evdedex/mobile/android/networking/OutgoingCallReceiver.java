/*
 * On each broadcast it receives, marks the current visit's chat as started the first time and
 * records the visit's funnel state as a parameter. Starting the chat is what lets
 * CallDurationReceiver begin timing calls.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.service.visit.VisitService;

public class OutgoingCallReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("<OutgoingCallReceiver.onReceive> " + intent.toString());
    }
    LPMobileVisit visit = VisitService.getVisit();
    // While the chat is already started, only the debug log runs, so the funnel state is recorded
    // once.
    if (!visit.isChatStarted())
    {
      visit.setChatStarted(true);
      VisitService.addParameter("CALL_LP_STATE", Integer.valueOf(VisitService.getVisit().getFunnel().getFunnelState()));
    }
  }
}
