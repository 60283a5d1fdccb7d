package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.view.View;

import com.belneza.CalendarHelper;
import com.belneza.DateParser;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Cell click: stores the chosen key and date in ScheduleAutoLoanPaymentFragment, pops back to it
 * and tracks the tap.
 */
class GridCellAdapter$1
    implements android.view.View.OnClickListener
{

    final GridCellAdapter adapter;
    final int position;

    GridCellAdapter$1(GridCellAdapter gridcelladapter, int i)
    {
        adapter = gridcelladapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        Date date = (Date)adapter.earliestPaymentDates.get(position);
        adapter.selectedKey = (String)adapter.paymentDateKeys.get(position);
        Date selectedDay = CalendarHelper.a(date);
        Calendar calendar = Calendar.getInstance();
        // Same DateParser.b check that gives a cell the next-cycle background. A warning modal is
        // shown, but the date below is still stored.
        if(DateParser.b(selectedDay, adapter.getAutoPaymentDate()))
        {
            Activity activity = DiscoverActivityManager.getActiveActivity();
            // The modal only shows if the active activity is a DiscoverBaseActivity.
            if(activity instanceof DiscoverBaseActivity)
            {
                DiscoverBaseActivity discoverbaseactivity = (DiscoverBaseActivity)activity;
                BankSimpleContentModal modal = new BankSimpleContentModal(activity, R.string.dpl_error_title, R.string.dpl_error_body, R.string.close_text);
                modal.getBottomView().getButton().setOnClickListener(new GridCellAdapter$1$1(this, modal));
                modal.hideNeedHelp();
                discoverbaseactivity.showCustomAlert(modal);
            }
        }
        calendar.setTime(date);
        ScheduleAutoLoanPaymentFragment.setPaymentDay(adapter.selectedKey);
        // Set true here; only the modal's close button sets it back to false.
        ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(true);
        ScheduleAutoLoanPaymentFragment.setPaymentDate(calendar);
        ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(ScheduleAutoLoanPaymentFragment.class);
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        // Resources are read from the active activity after the pop, so an activity must still be
        // active.
        hashmap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_auto_any_date_btn));
        TrackingHelper.trackPageView(null, hashmap);
    }
}
