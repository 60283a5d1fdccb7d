package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import analytics.events2.ChatDateFormatter;
import analytics.events2.JsonParser;
import app.attachment.MeetingLinkInput;
import app.attachment.preview.ChatFragment;
import app.message.model.CalendarData;
import app.message.model.CalendarMessageMeta;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * The calendar picker, a sheet over the conversation: the user gives the address for the meeting
 * link, picks one of the agent's free slots, and confirms it; the booking goes to the conversation.
 */
public class ConfirmationDialogFragment extends BaseBottomSheetFragment {
    private static final String EXTRA_META = "EXTRA_CALENDAR_MESSAGE_META";
    private CalendarData.DateRange selectedRange;
    private TextView durationView;

    public static ConfirmationDialogFragment newInstance(CalendarMessageMeta meta) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_META, JsonParser.getDefaultInstance().toJson(meta));
        fragment.setArguments(arguments);
        return fragment;
    }

    public CalendarMessageMeta getCalendarMessageMeta() {
        return JsonParser.getDefaultInstance().fromJson(requireArguments().getString(EXTRA_META), CalendarMessageMeta.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.freshchat_calendar_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        durationView = view.findViewById(R.id.freshchat_calendar_duration);
        if (savedInstanceState == null) {
            navigate(CalendarFragment.Destination.CALENDAR_EMAIL_FRAGMENT, new Bundle());
        }
    }

    /**
     * Shows the step the picker moves on to; a picked slot asks for the user's confirmation.
     */
    void navigate(CalendarFragment.Destination destination, Bundle arguments) {
        Fragment step;
        switch (destination) {
            case CALENDAR_TIMESLOT_CONFIRMATION_FRAGMENT:
                selectSlot((CalendarData.DateRange) arguments.getParcelable("EXTRA_CALENDAR_SELECTED_TIMESLOT"),
                        arguments.getInt("EXTRA_CALENDAR_TYPE"));
                return;
            case CALENDAR_ALL_TIMESLOTS_VIEW_FRAGMENT:
                step = new AllTimeslotsFragment();
                break;
            case CALENDAR_LIMITED_TIMESLOTS_VIEW_FRAGMENT:
                step = new CalendarLimitedTimeslotsFragment();
                break;
            default:
                step = new CalendarEmailFragment();
                break;
        }
        step.setArguments(arguments);
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.freshchat_calendar_container, step);
        if (destination == CalendarFragment.Destination.CALENDAR_ALL_TIMESLOTS_VIEW_FRAGMENT) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void setDurationText(String duration) {
        if (durationView != null) {
            durationView.setText(duration);
        }
    }

    /**
     * Asks the user to confirm the slot.
     */
    public void selectSlot(CalendarData.DateRange range, int calendarType) {
        selectedRange = range;
        Context context = requireContext();
        new AlertDialog.Builder(context)
                .setMessage(ChatDateFormatter.formatDayLabel(context, range.getFromMillis()) + ", "
                        + ChatDateFormatter.formatTimeSlot(context, range.getFromMillis()))
                .setPositiveButton(R.string.freshchat_calendar_confirm, new ConfirmDialogListener(this))
                .setNegativeButton(R.string.freshchat_attachment_cancel_button, new DismissDialogListener(this))
                .show();
    }

    void handleConfirmClick() {
        onConfirm();
    }

    /**
     * Books the picked slot in the conversation, with the meeting address the user gave.
     */
    void onConfirm() {
        if (selectedRange != null && getActivity() instanceof ChatFragment) {
            String link = new MeetingLinkInput(requireContext()).getMeetingLink();
            ((ChatFragment) getActivity()).bookSlot(selectedRange, link, getCalendarMessageMeta());
        }
        dismiss();
    }

    public void cancel() {
        dismiss();
    }
}
