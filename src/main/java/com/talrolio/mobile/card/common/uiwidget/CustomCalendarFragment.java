/*
 * A calendar dialog fragment that plugs CustomCalendarAdapter into the base CaldroidFragment and
 * restyles its title area. The base class calls a(month, year) to get the grid adapter for each
 * month. onCreateView first lets the base class build the layout, then setupViews adds a title
 * header above the month/year text and the two arrow buttons. setupViews needs the fragment to be
 * shown as a dialog and to have an arguments bundle holding "dialogTitle".
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidGridAdapter;
import com.talrolio.mobile.card.R;

/**
 * Extension of Caldroid fragment with custom calendar title view.
 */
public class CustomCalendarFragment extends CaldroidFragment {
    private LinearLayout headerLayout;
    private RelativeLayout titleView;
    private Button leftArrow, rightArrow;
    private final int titleTextSize = 18, headerTextSize = 11;
    private final String previousLabel = "Previous", nextLabel = "Next";
    
    private TextView titleText, monthYearText;



    @Override
    public CaldroidGridAdapter a(int month, int year) {
        // The inherited fields are passed by position, so their order must match the
        // CustomCalendarAdapter constructor's parameters.
        return new CustomCalendarAdapter(getActivity(), month, year, j, k
                , l, m,s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its fields, across activity recreation such as a
        // rotation, instead of building a new one.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base view must exist first, because setupViews looks up the title view, arrows and
        // month/year text inside it.
        final View view = super.onCreateView(inflater, container,
                savedInstanceState);
        setupViews(view, container, inflater);

        a = R.color.field_copy;
        b = 11;
        
        return view;
    }

    public void setupViews(View v, ViewGroup container,
            LayoutInflater inflater) {
        // getDialog() returns null when the fragment is not shown as a dialog, so this line
        // requires dialog display.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);

        titleView = (RelativeLayout) v.findViewById(R.id.calendar_title_view);
        monthYearText = (TextView) titleView.findViewById(R.id.calendar_month_year_textview);
        // Create the header layout and add it to the title view
        headerLayout = (LinearLayout) inflater.inflate(
                R.layout.calendar_title_header, container, false);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams
                .addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerLayout.setLayoutParams(headerParams);
        // The header is aligned to the top and centred horizontally. The month/year text and both
        // arrows are then placed below it by the rules that follow.
        titleView.addView(headerLayout);

        /** Set text styles of the month / year text below the custom header */
        RelativeLayout.LayoutParams monthYearParams = (RelativeLayout.LayoutParams) monthYearText
                .getLayoutParams();
        // The existing layout params are changed in place and set back on the view so the new rule
        // takes effect.
        monthYearParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        monthYearText.setTextColor(getActivity().getResources().getColor(R.color.blue_grey));
        monthYearText.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
        monthYearText.setLayoutParams(monthYearParams);

        /** Set styles for the custom left arrow Content description for the arrow buttons */
        leftArrow = (Button)v.findViewById(R.id.calendar_left_arrow);
        RelativeLayout.LayoutParams navLeftParms = (RelativeLayout.LayoutParams)leftArrow.getLayoutParams();
        navLeftParms.addRule(RelativeLayout.BELOW, headerLayout.getId());
        leftArrow.setLayoutParams(navLeftParms);
        leftArrow.setBackgroundResource(R.drawable.card_calendar_left_arrow);
        // The arrows are image-only buttons, so the content description gives accessibility
        // services a spoken label.
        leftArrow.setContentDescription(previousLabel);

        /** Set styles for the custom right arrow Content description for the arrow buttons */
        rightArrow = (Button)v.findViewById(R.id.calendar_right_arrow);
        RelativeLayout.LayoutParams navRightParms = (RelativeLayout.LayoutParams)rightArrow.getLayoutParams();
        navRightParms.addRule(RelativeLayout.BELOW, headerLayout.getId());
        rightArrow.setLayoutParams(navRightParms);
        rightArrow.setBackgroundResource(R.drawable.card_calendar_right_arrow);
        rightArrow.setContentDescription(nextLabel);

        /** Update the title for the custom title header*/
        titleText = (TextView) headerLayout.findViewById(R.id.title);
        // The arguments bundle must be set before the view is created, or getArguments() returns
        // null here.
        titleText.setText(getArguments().getString("dialogTitle"));
        titleText.setTextColor(getActivity().getResources().getColor(R.color.blue_grey));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);

    }
}
