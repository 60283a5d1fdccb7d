/*
 * Opens a date picker dialog bounded by the from and to dates read from the held
 * DatePickerFragment, then records an analytics event that the picker was opened.
 */
package app.attachment.preview;

import android.view.View;

import app.fragment.DatePickerFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.DatePickerLauncher;
import analytics.events2.CalendarUtils;
import analytics.events2.DatePickerUtils;

class DatePickerClickListener implements View.OnClickListener {
    final ChatFragment host;
    final DatePickerFragment date;

    DatePickerClickListener(ChatFragment host, DatePickerFragment date) {
        this.host = host;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        // The tag lets the fragment manager find this dialog again by name.
        DatePickerLauncher.newInstance(DatePickerUtils.getFromDate(date), DatePickerUtils.getToDate(date))
                .show(host.getSupportFragmentManager(), "DATE_PICKER_FRAGMENT");

        CalendarUtils.trackDatePickerOpened(host.getContext());
    }
}
