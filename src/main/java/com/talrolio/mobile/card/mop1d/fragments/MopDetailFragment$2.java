/*
 * Handles the add-to-calendar tap on the deal detail screen: it records a tracking event through
 * the owning fragment, then opens the device calendar with a prefilled event that runs from now
 * until the deal's redemption end. The end moment is the deal's redeem end date string with "
 * 23:59" appended, parsed in the device's default time zone. Newer platforms get an insert intent
 * on the calendar events table with a description, and older ones get a generic edit intent with
 * only the title.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.view.View;

import com.talrolio.mobile.card.common.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

class MopDetailFragment$2
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$2(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    MopDetailFragment localMopDetailFragment1 = this.fragment;
    HashMap localHashMap1 = new HashMap();
    String wtPageName = "ANDROIDHS_Deals_Detail_AddtoCalendar_";
    String msoEventName = "DealsDetail:AddtoCalendar";
    localMopDetailFragment1.trackPage(localHashMap1, wtPageName, msoEventName);
    try
    {
      Calendar localCalendar = Calendar.getInstance();
      // Expects the date as month/day/year; with no locale or time zone given, the format uses the
      // device defaults.
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
      // The offer expires at the last minute of its redeem end date
      StringBuilder localStringBuilder = new StringBuilder().append(this.fragment.extraDetail.getRedeemEndDate()).append(" ");
      Date localDate = localSimpleDateFormat.parse(localStringBuilder.append("23:59").toString());
      if (Build.VERSION.SDK_INT >= 16)
      {
        // Availability 0 marks the event's time as busy.
        Intent localIntent1 = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", localCalendar.getTimeInMillis()).putExtra("endTime", localDate.getTime()).putExtra("title", this.fragment.extraDetail.getTitle()).putExtra("description", this.fragment.extraDetail.getDetailDesc()).putExtra("availability", 0);
        this.fragment.startActivity(localIntent1);
      }
      else
      {
        // The older path marks the event all-day and sends no description or availability.
        Intent localIntent2 = new Intent("android.intent.action.EDIT");
        localIntent2.setType("vnd.android.cursor.item/event");
        localIntent2.putExtra("beginTime", localCalendar.getTimeInMillis());
        localIntent2.putExtra("allDay", true);
        localIntent2.putExtra("endTime", localDate.getTime());
        localIntent2.putExtra("title", this.fragment.extraDetail.getTitle());
        this.fragment.startActivity(localIntent2);
      }
    }
    catch (Exception localException)
    {
      // Any failure is only logged, so the tap shows nothing; this covers an unparseable end date
      // and having no app that can take the intent.
      if (localException != null && localException.getMessage() != null)
        Utils.log(this.fragment.logTag, localException.getMessage());
      else
        Utils.log(this.fragment.logTag, "expireDate conversion for calendar gets Exception.");
    }
  }
}
