/*
 * Fragment for entering a meeting link. It inflates the entry layout, binds an edit text and a
 * next button, and keeps the button in step with validation through EmailTextWatcher. A posted
 * runnable then reports the view's measured height to the confirmation dialog so the bottom sheet
 * fits the content.
 */
package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.attachment.MeetingLinkInput;
import analytics.events2.StringUtils;

public class CalendarEmailFragment extends CalendarFragment {
  MeetingLinkInput presenter;
  AppCompatEditText emailEditText;
  AppCompatButton nextButton;

  @Override
  protected void initPresenter(Context context) {
    presenter = new MeetingLinkInput(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(
        R.layout.freshchat_fragment_calendar_email_entry, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews(view);

    view.post(new HeightUpdateRunnable(this, view));
  }

  private void bindViews(View view) {
    emailEditText = view.findViewById(R.id.freshchat_calendar_email_edittext);
    nextButton = view.findViewById(R.id.freshchat_calendar_next_button);

    // The watcher is registered before the stored link is prefilled, so setText runs validation
    // and can re-enable this button.
    nextButton.setEnabled(false);

    emailEditText.addTextChangedListener(new EmailTextWatcher(this));
    nextButton.setOnClickListener(new NextClickListener(this));

    String email = presenter.getMeetingLink();
    if (StringUtils.isNotEmpty(email)) {
      emailEditText.setText(email);
    }
  }
}
