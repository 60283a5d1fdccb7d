package calendar;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.message.model.CalendarMessageMeta;

/**
 * A step of the calendar picker: it is shown inside the picker's sheet, reads the invite it
 * answers from there, and moves the picker on to the next step.
 */
public abstract class CalendarFragment extends Fragment implements CalendarHost {
    public enum Destination {
        CALENDAR_EMAIL_FRAGMENT, CALENDAR_LIMITED_TIMESLOTS_VIEW_FRAGMENT, CALENDAR_ALL_TIMESLOTS_VIEW_FRAGMENT,
        CALENDAR_TIMESLOT_CONFIRMATION_FRAGMENT
    }

    protected abstract void initPresenter(Context context);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter(requireContext());
    }

    @Override
    public ConfirmationDialogFragment getConfirmationDialog() {
        return (ConfirmationDialogFragment) getParentFragment();
    }

    protected CalendarMessageMeta getCalendarMessageMeta() {
        return getConfirmationDialog() == null ? null : getConfirmationDialog().getCalendarMessageMeta();
    }

    protected int getDefaultOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void navigateTo(Destination destination) {
        navigateTo(destination, new Bundle());
    }

    public void navigateTo(Destination destination, Bundle arguments) {
        if (getConfirmationDialog() != null) {
            getConfirmationDialog().navigate(destination, arguments);
        }
    }
}
