package com.belneza;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * The days of one month's grid (whole weeks, so some days of the months around it), each a
 * SquareTextView: days of other months, disabled days and days outside min/max are greyed,
 * selected days are marked and today framed. Fields as the app's adapters read them: a the days,
 * b the month (1-12), c the year, e the disabled days, f the selected days, g and h the first and
 * last day that can be chosen.
 */
public class CaldroidGridAdapter extends BaseAdapter {
    protected ArrayList<Date> a;
    protected int b;
    protected int c;
    protected Context d;
    protected ArrayList<Date> e;
    protected ArrayList<Date> f;
    protected Date g;
    protected Date h;

    public CaldroidGridAdapter(Context context, int month, int year, ArrayList<Date> disableDates,
                               ArrayList<Date> selectedDates, Date minDate, Date maxDate) {
        this.d = context;
        this.b = month;
        this.c = year;
        this.e = disableDates;
        this.f = selectedDates;
        this.g = minDate;
        this.h = maxDate;
        this.a = CalendarHelper.buildMonthDates(month, year);
    }

    /** Whether the day can be chosen: in this month, not disabled, not before g or after h. */
    public boolean isSelectable(Date date) {
        return DateParser.getMonth(date) == b
                && (g == null || !DateParser.isBefore(date, CalendarHelper.truncateToDay(g)))
                && (h == null || !DateParser.isAfter(date, h))
                && (e == null || !e.contains(date));
    }

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public Object getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareTextView cell = (SquareTextView) (convertView != null ? convertView
                : LayoutInflater.from(d).inflate(R.layout.caldroid_date_cell, parent, false));
        Date date = a.get(position);
        cell.setText(String.valueOf(DateParser.getDay(date)));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, CaldroidFragment.b);
        cell.setTextColor(d.getResources().getColor(CaldroidFragment.a));
        cell.setBackgroundResource(R.drawable.cell_bg_material_lite);
        if (!isSelectable(date)) {
            cell.setTextColor(d.getResources().getColor(R.color.disabled_date));
            cell.setBackgroundResource(R.drawable.disable_cell_material_lite);
        } else if (f != null && f.contains(date)) {
            cell.setTextColor(d.getResources().getColor(R.color.caldroid_selected_text));
            cell.setBackgroundResource(R.drawable.selected_bg_material_lite);
        } else if (date.equals(CalendarHelper.truncateToDay(new Date()))) {
            cell.setBackgroundResource(R.drawable.red_border_material_lite);
        }
        cell.setTag("Date Cell pos: " + position);
        return cell;
    }
}
