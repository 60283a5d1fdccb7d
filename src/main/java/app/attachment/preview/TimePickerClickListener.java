/*
 * Shows a new time picker dialog under the TIME_PICKER_FRAGMENT tag through the host's fragment
 * manager, then records an analytics event that it was opened.
 */
package app.attachment.preview;

import android.view.View;

import chat.ui.TimePickerFragment;
import analytics.events2.CalendarUtils;

class TimePickerClickListener implements View.OnClickListener {
    final ChatFragment host;

    TimePickerClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new TimePickerFragment().show(host.getSupportFragmentManager(), "TIME_PICKER_FRAGMENT");

        CalendarUtils.trackTimePickerOpened(host.getContext());
    }
}
