/*
 * Adapts a calendar fragment from an external library into a dialog for choosing a payment posting
 * date. The override of a supplies a PostingDateCalendarAdaptor for each month and year shown.
 * After the base class builds its view, setupCustomTitle drops the window title, adds a custom
 * header holding the "dialogTitle" argument, and moves the month label and both arrow buttons
 * below it. onCreateView also assigns the static CaldroidFragment fields a and b, which belong to
 * the class and not to this one dialog, and records a page view.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidGridAdapter;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.makepayment.adapter.PostingDateCalendarAdaptor;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.Map;

public class MakePaymentCalendarFragment extends CaldroidFragment {
  
  @Override
  public CaldroidGridAdapter a(final int month, final int year) {
    // Builds the grid adapter from the requested month and year plus the inherited fields j, k, l,
    // m, s and t.
    return new PostingDateCalendarAdaptor(getActivity(), month, year,
        j, k, l, m, s, t);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment instance when the activity is recreated.
    setRetainInstance(true);
  }

  private LinearLayout titleHeader;
  private RelativeLayout calendarTitleView;
  private TextView monthYearText;
  private TextView titleText;
  private Button leftArrow;
  private Button rightArrow;

  /**
   * Sizes are applied in sp; the title size is used for both the header title and the month and
   * year text.
   */
  private final int titleTextSize = 18;
  private final int cellTextSize = 11;
  /**
   * These content descriptions are what accessibility services read for the arrow buttons.
   */
  private final String previousLabel = "Previous";
  private final String nextLabel = "Next";

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    final View view = super.onCreateView(inflater, container, savedInstanceState);
    // Must follow super.onCreateView, since the title view and arrow ids are looked up in the view
    // it returns.
    setupCustomTitle(view, container, inflater);
    // Static assignments, so they apply to the class and stay set after this fragment is gone.
    CaldroidFragment.a = R.color.field_copy;
    CaldroidFragment.b = cellTextSize;
    TrackingHelper.trackPageView("calendar-pg", (Map) null);
    return view;

  }

  public void setupCustomTitle(final View view, final ViewGroup container, final LayoutInflater inflater) {
    // Removes the dialog's own title bar so only the custom header below is shown.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    calendarTitleView = (RelativeLayout) view.findViewById(R.id.calendar_title_view);
    monthYearText = (TextView) calendarTitleView.findViewById(R.id.calendar_month_year_textview);

    // Inflated with attachToRoot false so it can be given RelativeLayout params and added to the
    // title view by hand.
    titleHeader = (LinearLayout) inflater.inflate(R.layout.calendar_title_header, container, false);

    final RelativeLayout.LayoutParams titleHeaderParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    titleHeaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleHeader.setLayoutParams(titleHeaderParams);

    calendarTitleView.addView(titleHeader);

    final RelativeLayout.LayoutParams monthYearTextParams =
            (RelativeLayout.LayoutParams) monthYearText.getLayoutParams();
    // The month label and both arrows are placed below the header's id, which puts the header
    // above them.
    monthYearTextParams.addRule(RelativeLayout.BELOW, titleHeader.getId());
    monthYearText.setTextColor(getActivity().getResources().getColor(R.color.blue_grey));
    monthYearText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    monthYearText.setLayoutParams(monthYearTextParams);

    leftArrow = (Button) view.findViewById(R.id.calendar_left_arrow);
    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, titleHeader.getId());
    leftArrow.setLayoutParams(layoutParams);
    leftArrow.setBackgroundResource(R.drawable.card_calendar_left_arrow);
    leftArrow.setContentDescription(previousLabel);

    rightArrow = (Button) view.findViewById(R.id.calendar_right_arrow);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
    lp.addRule(RelativeLayout.BELOW, titleHeader.getId());
    rightArrow.setLayoutParams(lp);
    rightArrow.setBackgroundResource(R.drawable.card_calendar_right_arrow);
    rightArrow.setContentDescription(nextLabel);

    titleText = (TextView) titleHeader.findViewById(R.id.title);
    // The dialog must be given arguments, because getArguments() is used here without a null
    // check.
    final Bundle args = this.getArguments();
    
    titleText.setText(args.getString("dialogTitle"));
    titleText.setTextColor(getActivity().getResources().getColor(R.color.blue_grey));
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

  }
}
