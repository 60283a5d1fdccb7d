/*
 * Fragment that loads a short list of timeslots through a presenter and switches between progress,
 * slot list, no-slots and retry views. onViewCreated binds the views and starts loading, and
 * TimeslotsCallback passes the result into handleResponse. The retry button reaches loadTimeslots
 * again. On success it pushes the duration text to the confirmation dialog, and the show-more and
 * cancel buttons delegate to their own listeners.
 */
package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.adapter.CalendarMessage;
import app.freshchat.api.Response2;
import app.freshchat.api.ResultStatus;
import app.attachment.CalendarMessageHandler;
import analytics.events2.CollectionUtils;

public class CalendarLimitedTimeslotsFragment extends TimeslotPickerFragment {
  CalendarMessageHandler presenter;
  View contentView;
  private ProgressBar progressBar;
  private LinearLayout dataLayout;
  private View noTimeslotsLayout;
  private View retryLayout;

  @Override
  protected void initPresenter(Context context) {
    presenter = new CalendarMessageHandler(context);
    // Meta is attached right after construction, before getCalendarType or loadItems are called on
    // this presenter.
    presenter.setCalendarMessageMeta(getCalendarMessageMeta());
  }

  @Override
  protected int getCalendarType() {
    return presenter.getCalendarType();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(
        R.layout.freshchat_fragment_calendar_limited_timeslots, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews(view);

    loadTimeslots();
  }

  private void bindViews(View view) {
    progressBar = view.findViewById(R.id.freshchat_fragment_calendar_limited_time_slots_progressbar);
    contentView = view.findViewById(R.id.freshchat_limited_time_slots_view_content);
    dataLayout = view.findViewById(R.id.freshchat_calendar_timeslots_data_layout);
    View showMoreButton = view.findViewById(R.id.freshchat_calendar_show_more_time_slots_button);
    noTimeslotsLayout = view.findViewById(R.id.freshchat_calendar_no_timeslots_layout);
    View cancelButton = view.findViewById(R.id.freshchat_calendar_cancel_invite_button);
    retryLayout = view.findViewById(R.id.freshchat_calendar_retry_option_layout);
    View retryButton = view.findViewById(R.id.freshchat_calendar_retry_button);

    showMoreButton.setOnClickListener(new ShowAllClickListener(this));
    retryButton.setOnClickListener(new RetryClickListener(this));
    cancelButton.setOnClickListener(new CancelClickListener(this));
  }

  /**
   * Returns early once detached. Otherwise it shows the spinner and hides the content until the
   * callback answers, and retry reuses these same views.
   */
  final void loadTimeslots() {
    if (isDetached()) {
      return;
    }
    progressBar.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);

    presenter.loadItems(new TimeslotsCallback(this));
  }

  /**
   * Always hides the spinner first. On SUCCESS it hides retry and shows either the slots or, when
   * the list is empty, the no-slots layout after asking the presenter to open a calendar invite.
   * Any other status hides both the data and no-slots layouts and shows retry.
   */
  void handleResponse(Response2<List<CalendarMessage.MessageItem>> response) {
    progressBar.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    if (response.getStatus() == ResultStatus.SUCCESS) {
      publishTimeslots();

      List<CalendarMessage.MessageItem> messageItems = response.getData();

      retryLayout.setVisibility(View.GONE);
      if (CollectionUtils.isNotEmpty(messageItems)) {
        dataLayout.setVisibility(View.VISIBLE);
        noTimeslotsLayout.setVisibility(View.GONE);
        showTimeslots(messageItems);
      } else {
        presenter.openCalendarInvite();

        dataLayout.setVisibility(View.GONE);
        noTimeslotsLayout.setVisibility(View.VISIBLE);
      }
    } else {
      dataLayout.setVisibility(View.GONE);
      noTimeslotsLayout.setVisibility(View.GONE);
      retryLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * With no dialog attached, the duration text is simply not set.
   */
  private void publishTimeslots() {
    ConfirmationDialogFragment confirmationDialog = getConfirmationDialog();
    if (confirmationDialog != null) {
      confirmationDialog.setDurationText(presenter.getDurationText());
    }
  }
}
