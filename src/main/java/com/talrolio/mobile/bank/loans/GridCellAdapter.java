/*
 * Backs a calendar grid whose cells are the dates of paymentPlan.data.earliestPaymentDateList,
 * drawing each day with marks for the automatic payment due date, for dates DateParser.b flags
 * against it, and for the date currently chosen in ScheduleAutoLoanPaymentFragment. getView fills
 * the shared fields earliestPaymentDates and paymentDateKeys, and each cell's CellClickListener
 * reads them by position, so a tap relies on getView having bound that cell. A tap passes the
 * chosen key and date to ScheduleAutoLoanPaymentFragment's static methods, pops back to that
 * fragment and records an analytics event.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belneza.CalendarHelper;
import com.belneza.DateParser;
import com.belneza.SquareTextView;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GridCellAdapter
    extends BaseAdapter
{

    Calendar calendar;
    int dueIndex;
    private LayoutInflater inflater;
    private SimpleDateFormat keyFormat;
    List<String> paymentDateKeys;
    String selectedKey;
    int selectedIndex;
    List<Date> earliestPaymentDates;
    Date autoPaymentDate;
    Date cellDate;
    Date selectedDate;
    SimpleDateFormat displayFormat;
    Date autoPaymentCalendarDate;
    private final Resources resources;
    private Account account;
    private ItemViewHolder viewHolder;
    private PaymentPlan paymentPlan;


    public GridCellAdapter(final Context context, final int monthStart, final Account account, final PaymentPlan paymentPlan)
    {
        selectedIndex = -1;
        dueIndex = -1;
        viewHolder = null;
        this.inflater = LayoutInflater.from(context);

        this.resources = context.getResources();

        calendar = Calendar.getInstance();
        this.account = account;
        this.paymentPlan = paymentPlan;
        this.displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        paymentPlan.data.getPaymentDateAsDates();

    }

    @Override
    public int getCount() {
        // The last list entry never gets a cell: a list of 31 dates gives 30 cells, at positions 0
        // to 29.
        return paymentPlan.data.earliestPaymentDateList.size() - 1;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    public Date getAutoPaymentDate()
    {
        // Recomputed from the account on every call; getView calls this up to three times per cell
        // and CellClickListener once per tap.
        autoPaymentDate = ScheduleAutoLoanPaymentFragment.parseNextPaymentDueDate(account);
        autoPaymentCalendarDate = CalendarHelper.a(autoPaymentDate);
        return autoPaymentCalendarDate;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled cell carries its ItemViewHolder as its tag; anything else, including a null
        // convertView, inflates a fresh cell.
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            viewHolder = (ItemViewHolder) convertView.getTag();
        } else {
            viewHolder = new ItemViewHolder();
            view = inflater.inflate(R.layout.calendar_date, null);

            viewHolder.dayText = (SquareTextView) view.findViewById(R.id.calendar_day_gridcell);
            viewHolder.dueText = (TextView) view.findViewById(R.id.duetextview);
            // The day view's own tag keeps the background it had straight after inflation.
            viewHolder.dayText.setTag(viewHolder.dayText.getBackground());
        }
            // Putting that background back, and hiding the due label below, clears the marks a
            // recycled cell drew for another position before this position's marks go on.
            viewHolder.dayText.setBackgroundDrawable((Drawable) viewHolder.dayText.getTag());
            earliestPaymentDates = paymentPlan.data.earliestPaymentDateList;
            paymentDateKeys = paymentPlan.data.getPaymentDateAsDatesKey();
            // Every cell, new or recycled, is bound to its position here.
            cellDate = CalendarHelper.a(paymentPlan.data.earliestPaymentDateList.get(position));
            viewHolder.dayText.setTextColor(Color.BLACK);

            viewHolder.dueText.setVisibility(View.INVISIBLE);

            // The current payment date text must match the US "MMM d, yyyy" pattern; if parsing
            // fails, the stack trace is printed and date stays null.
            final String dateString = ScheduleAutoLoanPaymentFragment.getPaymentDateText();

            Date date = null;
            try {
                date = displayFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar.getInstance().setTime(date);

            selectedDate = CalendarHelper.a(date);

            // Comparing dd/MM/yyyy strings matches dates by day, month and year and ignores the
            // time of day.
            this.keyFormat = new SimpleDateFormat("dd/MM/yyyy");

            if (cellDate != null && getAutoPaymentDate() != null) {
                if (keyFormat.format(cellDate).equals(keyFormat.format(getAutoPaymentDate()))) {
                    // Mark the automatic payment due date
                    viewHolder.dayText.setBackgroundResource(R.drawable.auto_due_date);
                    viewHolder.dueText.setTextColor(Color.BLACK);
                    viewHolder.dueText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dueText.setVisibility(View.INVISIBLE);
                }
            }

            // Each setBackgroundResource replaces the one before, so the selected mark wins over
            // the next-cycle mark, which wins over the due-date mark; the due label stays visible
            // in every case.
            if (DateParser.b(cellDate, getAutoPaymentDate())) {
                viewHolder.dayText.setBackgroundResource(R.drawable.dpl_calendar_pattern_next_cycle);
            }

            // The key is read at the same position, so paymentDateKeys must line up index by index
            // with the date list; merely drawing the selected cell also passes its key to
            // ScheduleAutoLoanPaymentFragment.
            if (keyFormat.format(cellDate).equals(keyFormat.format(selectedDate))) {
                viewHolder.dayText.setBackgroundResource(R.drawable.dpl_calendar_color_selected);
                this.selectedKey = paymentDateKeys.get(position);
                ScheduleAutoLoanPaymentFragment.setPaymentDay(selectedKey);
            }

            viewHolder.dayText.setText("" + DateParser.d(cellDate));

            // The listener keeps the position this cell is bound to.
            view.setOnClickListener(new CellClickListener(this, position));
        view.setTag(viewHolder);
        return view;
    }

    static class CellClickListener
        implements android.view.View.OnClickListener
    {

        final GridCellAdapter adapter;
        final int position;

        CellClickListener(GridCellAdapter gridcelladapter, int i)
        {
            adapter = gridcelladapter;
            position = i;
        }

        @Override
        public void onClick(View view)
        {
            Date date = adapter.earliestPaymentDates.get(position);
            adapter.selectedKey = adapter.paymentDateKeys.get(position);
            Date selectedDay = CalendarHelper.a(date);
            Calendar calendar = Calendar.getInstance();
            // When DateParser.b flags the tapped date, a warning modal is shown, but the rest of
            // onClick still runs, so the choice is stored and the grid pops back in both cases.
            if(DateParser.b(selectedDay, adapter.getAutoPaymentDate()))
            {
                Activity activity = DiscoverActivityManager.getActiveActivity();
                if(activity instanceof DiscoverBaseActivity)
                {
                    DiscoverBaseActivity discoverbaseactivity = (DiscoverBaseActivity)activity;
                    BankSimpleContentModal modal = new BankSimpleContentModal(activity, R.string.dpl_error_title, R.string.dpl_error_body, R.string.close_text);
                    modal.getBottomView().getButton().setOnClickListener(new WarningCloseClickListener(this, modal));
                    modal.hideNeedHelp();
                    discoverbaseactivity.showCustomAlert(modal);
                }
            }
            // The calendar gets the raw list date, not the CalendarHelper.a value used in the
            // check above.
            calendar.setTime(date);
            ScheduleAutoLoanPaymentFragment.setPaymentDay(adapter.selectedKey);
            // This true is changed back to false only if the warning's close button is pressed.
            ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(true);
            ScheduleAutoLoanPaymentFragment.setPaymentDate(calendar);
            ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(ScheduleAutoLoanPaymentFragment.class);
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            // The analytics map holds one entry, keyed by the context property string, with the
            // any-date button event as its value.
            hashmap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_auto_any_date_btn));
            TrackingHelper.trackPageView(null, hashmap);
        }
    }

    static class WarningCloseClickListener
        implements android.view.View.OnClickListener
    {

        final BankSimpleContentModal modal;
        final CellClickListener clickListener;

        WarningCloseClickListener(CellClickListener clickListener, BankSimpleContentModal banksimplecontentmodal)
        {
            this.clickListener = clickListener;
            modal = banksimplecontentmodal;
        }

        @Override
        public void onClick(View view)
        {
            // Closing the warning sets the unchanged flag back to false before the modal is
            // dismissed.
            ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(false);
            modal.dismiss();
        }
    }

    /**
     * Holds a cell's two views so that a recycled cell skips findViewById; dayText's own tag
     * separately stores its original background.
     */
    static class ItemViewHolder
    {

        SquareTextView dayText;
        TextView dueText;

    }
}
