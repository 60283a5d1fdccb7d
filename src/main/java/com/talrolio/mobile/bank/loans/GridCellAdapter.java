package com.talrolio.mobile.bank.loans;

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
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for payment date cells. The cell at a position uses that index in both
 * earliestPaymentDateList and the key list, so both lists must stay in the same order.
 */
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
    private GridCellAdapter$ItemViewHolder viewHolder;
    private PaymentPlan paymentPlan;


    public GridCellAdapter(final Context context, final int monthStart, final Account account, final PaymentPlan paymentPlan)
    {
        // -1 means no index set yet.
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
        // One cell fewer than dates, so the last entry of earliestPaymentDateList gets no cell.
        return paymentPlan.data.earliestPaymentDateList.size() - 1;
    }

    @Override
    public Object getItem(final int position) {
        // The click listener reads the lists by position instead of using items.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * Parsed from the account again on every call, so each call returns a new Date.
     */
    public Date getAutoPaymentDate()
    {
        autoPaymentDate = ScheduleAutoLoanPaymentFragment.parseNextPaymentDueDate(account);
        autoPaymentCalendarDate = CalendarHelper.a(autoPaymentDate);
        return autoPaymentCalendarDate;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView != null && convertView.getTag() instanceof GridCellAdapter$ItemViewHolder) {
            viewHolder = (GridCellAdapter$ItemViewHolder) convertView.getTag();
        } else {
            viewHolder = new GridCellAdapter$ItemViewHolder();
            view = inflater.inflate(R.layout.calendar_date, null);

            viewHolder.dayText = (SquareTextView) view.findViewById(R.id.calendar_day_gridcell);
            viewHolder.dueText = (TextView) view.findViewById(R.id.duetextview);
            viewHolder.dayText.setTag(viewHolder.dayText.getBackground());
        }
            viewHolder.dayText.setBackgroundDrawable((Drawable) viewHolder.dayText.getTag());
            earliestPaymentDates = paymentPlan.data.earliestPaymentDateList;
            paymentDateKeys = paymentPlan.data.getPaymentDateAsDatesKey();
            // Every cell, new or recycled, is bound to its position here.
            cellDate = CalendarHelper.a(paymentPlan.data.earliestPaymentDateList.get(position));
            viewHolder.dayText.setTextColor(Color.BLACK);

            viewHolder.dueText.setVisibility(View.INVISIBLE);

            // The selected date is the fragment's display text in "MMM d, yyyy" with US month
            // names, for example "Mar 5, 2014".
            final String dateString = ScheduleAutoLoanPaymentFragment.getPaymentDateText();

            Date date = null;
            try {
                date = displayFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar.getInstance().setTime(date);

            selectedDate = CalendarHelper.a(date);

            // Dates are compared as "dd/MM/yyyy" strings, so time of day is ignored: 05/03/2014
            // 10:00 matches 05/03/2014 00:00.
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

            // Set after the due-date marker, so this background replaces it when both apply.
            if (DateParser.b(cellDate, getAutoPaymentDate())) {
                viewHolder.dayText.setBackgroundResource(R.drawable.dpl_calendar_pattern_next_cycle);
            }

            // The selection background is set last and wins over the others. The matching key is
            // also pushed to the fragment.
            if (keyFormat.format(cellDate).equals(keyFormat.format(selectedDate))) {
                viewHolder.dayText.setBackgroundResource(R.drawable.dpl_calendar_color_selected);
                this.selectedKey = (String) paymentDateKeys.get(position);
                ScheduleAutoLoanPaymentFragment.setPaymentDay(selectedKey);
            }

            viewHolder.dayText.setText("" + DateParser.d(cellDate));

            // The listener keeps the position this cell is bound to.
            view.setOnClickListener(new GridCellAdapter$1(this, position));
        view.setTag(viewHolder);
        return view;
    }
}
