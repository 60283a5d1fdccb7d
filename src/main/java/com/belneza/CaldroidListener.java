package com.belneza;

import android.view.View;

import java.util.Date;

/** Hears the calendar: a date tapped, the month changed. */
public abstract class CaldroidListener {
    public abstract void onSelectDate(Date date, View view);

    public void onChangeMonth(int month, int year) {
    }
}
