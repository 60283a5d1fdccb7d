package com.belneza;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar, shown in a dialog: the month's title between arrows that move a month back or
 * forward, the week days, and the grid of days from the adapter a(month, year). Tapping a day that
 * can be chosen tells the listener. The arguments may give "month" (as Calendar.MONTH) and "year"
 * to open on, "dialogTitle", "highlightedDate" and "dueDate" (Calendars) and "disableDates" and
 * "selectedDates" (yyyy-MM-dd texts). Fields as the app's subclasses read them: j the disabled
 * days, k the selected days, l and m the first and last day that can be chosen, s the highlighted
 * day and t the due day; a is the days' text colour and b their text size in sp.
 */
public class CaldroidFragment extends DialogFragment {
    public static int a = R.color.caldroid_black;
    public static int b = 14;

    protected ArrayList<Date> j = new ArrayList<Date>();
    protected ArrayList<Date> k = new ArrayList<Date>();
    protected Date l;
    protected Date m;
    protected Date s;
    protected Date t;
    protected int month;
    protected int year;

    private CaldroidListener listener;
    private CaldroidGridAdapter adapter;
    private TextView monthTitle;
    private GridView grid;

    public CaldroidFragment() {
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
    }

    public void setMinDate(Date minDate) {
        l = minDate == null ? null : CalendarHelper.truncateToDay(minDate);
    }

    public void setMaxDate(Date maxDate) {
        m = maxDate;
    }

    /** Selects every day from the first to the last, both included. */
    public void setSelectedDates(Date fromDate, Date toDate) {
        k.clear();
        if (fromDate == null || toDate == null) {
            return;
        }
        for (Date day = CalendarHelper.truncateToDay(fromDate); !DateParser.isAfter(day, toDate); day = DateParser.plusDays(day, 1)) {
            k.add(day);
        }
    }

    public void setCaldroidListener(CaldroidListener listener) {
        this.listener = listener;
    }

    public void d(Date minDate) {
        setMinDate(minDate);
    }

    public void e(Date maxDate) {
        setMaxDate(maxDate);
    }

    public void a(Date fromDate, Date toDate) {
        setSelectedDates(fromDate, toDate);
    }

    public void a(CaldroidListener listener) {
        setCaldroidListener(listener);
    }

    /** The adapter of one month's days. */
    public CaldroidGridAdapter a(int month, int year) {
        return new CaldroidGridAdapter(getActivity(), month, year, j, k, l, m);
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public GridView getGridView() {
        return grid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments(getArguments());
        View view = inflater.inflate(R.layout.caldroid_calendar_view, container, false);
        monthTitle = (TextView) view.findViewById(R.id.calendar_month_year_textview);
        grid = (GridView) view.findViewById(R.id.calendar_gridview);
        LinearLayout weekdays = (LinearLayout) view.findViewById(R.id.calendar_weekdays);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Date sunday = DateParser.createDate(2017, 1, 1, 0, 0);
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getActivity());
            label.setText(dayName.format(DateParser.plusDays(sunday, i)).toUpperCase(Locale.getDefault()));
            label.setGravity(Gravity.CENTER);
            weekdays.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.findViewById(R.id.calendar_left_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonths(-1);
            }
        });
        view.findViewById(R.id.calendar_right_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonths(1);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                Date date = adapter.a.get(position);
                if (listener != null && adapter.isSelectable(date)) {
                    listener.onSelectDate(date, cell);
                }
            }
        });
        if (getDialog() != null && getArguments() != null && getArguments().getString("dialogTitle") != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        refreshView();
        return view;
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            return;
        }
        if (args.containsKey("month")) {
            month = args.getInt("month") + 1;
        }
        if (args.containsKey("year")) {
            year = args.getInt("year");
        }
        Calendar highlighted = (Calendar) args.getSerializable("highlightedDate");
        s = highlighted == null ? null : CalendarHelper.truncateToDay(highlighted.getTime());
        Calendar due = (Calendar) args.getSerializable("dueDate");
        t = due == null ? null : CalendarHelper.truncateToDay(due.getTime());
        readDates(args.getStringArrayList("disableDates"), j);
        readDates(args.getStringArrayList("selectedDates"), k);
    }

    private static void readDates(ArrayList<String> texts, ArrayList<Date> into) {
        if (texts == null) {
            return;
        }
        into.clear();
        for (String text : texts) {
            Date date = DateParser.newDateTime(text);
            if (date != null) {
                into.add(date);
            }
        }
    }

    /** Moves the shown month, e.g. -1 from January 2024 gives December 2023, and tells the listener. */
    public void moveMonths(int months) {
        Date shown = DateParser.plusMonths(DateParser.createDate(year, month, 1, 0, 0), months);
        month = DateParser.getMonth(shown);
        year = DateParser.getYear(shown);
        refreshView();
        if (listener != null) {
            listener.onChangeMonth(month, year);
        }
    }

    /** Builds the shown month's grid again, e.g. after the selection or limits changed. */
    public void refreshView() {
        if (grid == null) {
            return;
        }
        adapter = a(month, year);
        grid.setAdapter(adapter);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(DateParser.createDate(year, month, 1, 0, 0)));
    }
}
