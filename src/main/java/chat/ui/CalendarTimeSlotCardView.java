/*
 * Shows one calendar meeting slot as a card. Each constructor inflates the card layout once and
 * caches the confirmation and duration views. `setCalendarTimeSlotMessageViewModel` stores the
 * model and rebinds everything: `CalendarSlotBinder` fills the shared layout, and the meeting
 * state picks a theme icon and a status string. The action-mode overrides pass every callback
 * through `ClipboardBridge.wrapCallback` before the framework starts the mode, whether it was
 * started by this card or by a child view.
 */
package chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import app.clipboard2.ClipboardBridge;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.attachment.CalendarTimeSlotViewModel;
import app.attachment.CalendarTimeSlotViewModel.MeetingState;
import analytics.events2.CalendarSlotBinder;
import analytics.events2.ThemeResources;

public class CalendarTimeSlotCardView extends CardView {

    /**
     * Stays null until the setter runs, and `updateContent` reads it without a null check, so
     * content can only be bound through the setter.
     */
    private CalendarTimeSlotViewModel viewModel;

    private View contentView;

    private TextView confirmationView, durationView;

    public CalendarTimeSlotCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CalendarTimeSlotCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CalendarTimeSlotCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with `this` as root but attachToRoot false gives the layout params of this
        // card's type; the explicit `addView` then attaches it as the single child.
        contentView = LayoutInflater.from(context).inflate(R.layout.freshchat_calendar_event_card_view, this, false);
        addView(contentView);

        // Looked up once here so each later `updateContent` call can reuse them without searching
        // the tree again.
        confirmationView = contentView.findViewById(R.id.freshchat_calendar_event_card_confirmation);
        durationView = contentView.findViewById(R.id.freshchat_calendar_event_card_duration);
    }

    private void updateContent() {
        // A fresh binder is made per update and fills the shared content view, sizing the avatar
        // from the card's avatar dimension.
        CalendarSlotBinder binder = new CalendarSlotBinder();
        binder.bind(contentView, viewModel, R.dimen.freshchat_calendar_event_card_avatar_size);

        MeetingState state = viewModel.getMeetingState();
        // Two steps turn the state into an icon: the state picks a theme attribute, and the
        // current theme resolves it to a drawable id. For example, `FAILED` gives
        // `freshchatCalendarEventFailedIcon`, which the theme maps to its failed icon.
        int mIconAttr = getIconRes(state);
        int iconRes = ThemeResources.getThemeAttrResourceId(getContext(), mIconAttr);
        // The icon goes in the left slot only; zeros clear the top, right and bottom drawables.
        confirmationView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        confirmationView.setText(getStateTextRes(state));

        durationView.setText(viewModel.getDuration());
    }

    /**
     * Only `FAILED` and `SCHEDULED` have their own icons; every other state falls to the pending
     * icon. A null state throws, because the switch is on an enum.
     */
    public @AttrRes
    int getIconRes(@NonNull MeetingState meetingState) {
        switch (meetingState) {
            case FAILED: {
                return R.attr.freshchatCalendarEventFailedIcon;
            }
            case SCHEDULED: {
                return R.attr.freshchatCalendarEventScheduledIcon;
            }
            default: {
                return R.attr.freshchatCalendarEventPendingIcon;
            }
        }
    }

    /**
     * Uses the same three-way split as `getIconRes`, so the status text always matches the icon;
     * any unlisted state reads as pending.
     */
    public @StringRes
    int getStateTextRes(@NonNull MeetingState meetingState) {
        switch (meetingState) {
            case FAILED: {
                return R.string.freshchat_calendar_meeting_state_failed;
            }
            case SCHEDULED: {
                return R.string.freshchat_calendar_meeting_state_scheduled;
            }
            default: {
                return R.string.freshchat_calendar_meeting_state_pending;
            }
        }
    }

    /**
     * Each call replaces the model and rebinds the whole card immediately.
     */
    public void setCalendarTimeSlotMessageViewModel(CalendarTimeSlotViewModel timeSlotMessageViewModel) {
        this.viewModel = timeSlotMessageViewModel;
        updateContent();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback), type);
    }
}
