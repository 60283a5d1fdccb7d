/*
 * A form view for one trip: a country autocomplete, a start-date field and an end-date field, each
 * date field opening a calendar fragment. The text watcher, both date listeners and the setters
 * keep three flags, hasCountry, hasStartDate and hasEndDate. Most of them report isComplete() to
 * the AddTripUIController so it can enable its input. Typing a country reveals the date rows.
 * Picking a start date clears any end date, activates the end field and opens the end picker
 * straight away. getTripDetails validates and builds AddTripFields with the country code looked up
 * from the chosen name, while getTripDetailsForCache builds one without validating. The context
 * must be a CardDrawerActivity, because the pickers are shown through its support fragment
 * manager.
 */
package com.talrolio.mobile.card.travelflag.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.CaldroidListener;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.CustomCalendarFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.travelflag.adaptor.TravelFlagArrayAdaptor;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.ErrorField;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddTripChildView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    private RelativeLayout startDateView;
    private RelativeLayout endDateView;
    public RelativeLayout destinationView;
    AutoCompleteTextView countryInput;
    TextView startDateText;
    TextView endDateText;
    TextView startDateError;
    TextView endDateError;
    private TextView countryError;
    private String countryCode;
    /**
     * Full name chosen from the dropdown. The input may show a shortened form of it, and the text
     * watcher clears it once the text no longer matches.
     */
    private String countryName;
    /**
     * Filled by validateFields or getTripDetailsForCache from the date text fields, and passed
     * into AddTripFields.
     */
    private String startDateString;
    private String endDateString;
    CustomCalendarFragment startDateDialog;
    CustomCalendarFragment endDateDialog;
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Upper bound for both pickers, two years ahead of when it was created. The end picker
     * rebuilds it when the start picker never ran.
     */
    private Calendar maxCalendar;
    Date startDate;
    Date endDate;
    Context context;
    private ImageView endDateIcon;
    private TextView endDateValue;
    

    /**
     * Chooses the layout, and in the non-compact layout also switches date-field backgrounds to
     * show filled or invalid states.
     */
    boolean useCompactLayout;
    
    
    /*View States*/
    public boolean hasCountry = false;
    public boolean hasStartDate = false;
    public boolean hasEndDate = false;
    
    AddTripUIController uiController;
    /**
     * Same MM/dd/yy pattern that TfUtil.parseDate reads, so dates shown in the fields can be
     * parsed back when a picker reopens.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
    
    /**
     * initViews has to run after inflate because it looks up views from the inflated layout.
     */
    public AddTripChildView(Context ctx, boolean useCompactLayout, AddTripUIController controller) {
        super(ctx);
        context=ctx;
        this.useCompactLayout = useCompactLayout;
        this.uiController = controller;
        if(useCompactLayout) {
            inflate(ctx, R.layout.tf_addtrip_block, this);
        } else {
            inflate(ctx, R.layout.tf_addtrip_block_tb, this);
        }
        initViews();
    }

    private void initViews() {
  
        countryError = (TextView) findViewById(R.id.tf_error_validcountry);
        startDateError = (TextView) findViewById(R.id.tf_error_validstartdate);
        endDateError = (TextView) findViewById(R.id.tf_error_validenddate);
        
        destinationView = (RelativeLayout) findViewById(R.id.tf_destination_view);
        startDateView = (RelativeLayout) findViewById(R.id.tf_startdate_view);
        endDateView = (RelativeLayout) findViewById(R.id.tf_enddate_view);
        
        countryInput = (AutoCompleteTextView) findViewById(R.id.tf_select_country);
        startDateText = (TextView) findViewById(R.id.tf_selectstartdate);       
        endDateText = (TextView) findViewById(R.id.tf_select_enddate);
        // The end-date row starts in hint colours with no click listener. enableEndDate later
        // attaches the listener and switches the colours, so the end picker cannot be opened by a
        // tap until a start date is picked or setEndDate runs.
        endDateText.setTextColor(context.getResources().getColor(R.color.tf_at_hintcolor));
        endDateValue = (TextView) findViewById(R.id.tf_enddate);
        endDateValue.setTextColor(context.getResources().getColor(R.color.tf_at_hintcolor));
        endDateIcon = (ImageView)findViewById(R.id.tf_enddate_calendericon);

        startDateView.setOnClickListener(this);

        countryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Any non-empty text counts as a country for completeness. countryName is kept
                // only while the text equals it ignoring case, or equals its first 20 characters
                // plus "..." as written by onItemClick. For example, a 25-character name shows as
                // 23 characters and still survives.
                hasCountry = s.length() > 0 ;
                if (countryName != null && !s.toString().equalsIgnoreCase(countryName)
                        && !(countryName.length() >= 20 && s.toString().equalsIgnoreCase(
                                countryName.substring(0, 20) + "..."))) {
                    countryName = null;
                }
                // Runs on every non-empty change, so the date rows and detailView visibility are
                // re-evaluated as the user types.
                if(hasCountry) {
                    showDateFields();
                }
                uiController.setInputEnabled(isComplete());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
            
        });
        
        populateCountries();
    }

    /**
     * The sorted names are copied into a new list so "UNITED STATES" can be moved to index 0
     * without touching TfUtil's result. A threshold of 1 makes suggestions appear after the first
     * character typed.
     */
    public void populateCountries() {
        TravelFlagArrayAdaptor adapter;
        final ArrayList<String> countries = new ArrayList<String>();
        countries.addAll(TfUtil.getCountryNames(getContext()));
        // Move the United States to the top of the list
        if (countries.contains("UNITED STATES")) {
            countries.remove("UNITED STATES");
            countries.add(0, "UNITED STATES");
        }

        adapter = new TravelFlagArrayAdaptor(getContext(),
                R.layout.tf_custom_dropdown, countries);
        countryInput.setHintTextColor(context.getResources().getColor(R.color.no_trip_text_color));
        countryInput.setAdapter(adapter);
        countryInput.setThreshold(1);
        countryInput.setOnTouchListener(this);
        countryInput.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tf_startdate_view) {
            showStartDatePicker();
        }
        else if(v.getId() == R.id.tf_enddate_view) {
            showEndDatePicker();
        }
    }
    
    /**
     * The start picker allows dates from now up to two years ahead. When the field already holds a
     * date, the picker opens on that month with it highlighted.
     */
    private void showStartDatePicker() {
        startDateDialog = new CustomCalendarFragment();
        Bundle args = new Bundle();
        startCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date currentDate, View view) {
                // A new start date may put an old end date before the start or past its six-month
                // window, so any chosen end date is dropped and the end field goes back to its
                // placeholder.
                if (endDate != null) {
                    endDateText
                            .setText(context
                                    .getResources()
                                    .getString(
                                            R.string.tf_at_selectenddate));
                    endCalendar = null;
                    endDate = null;
                    hasEndDate = false;
                }
                startCalendar.setTime(currentDate);
                startDate = currentDate;
                startDateText.setText(dateFormat.format(currentDate));
                startDateError.setVisibility(View.GONE);
                if(!useCompactLayout) {
                    startDateText.setBackgroundResource(R.drawable.card_textfield_filled_holo_light);
                    startDateText.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
                }
                startDateDialog.dismiss();
                hasStartDate = true;
                // The end field is activated before the end picker opens, so the end date can be
                // changed later by tapping the row.
                enableEndDate();
                uiController.setInputEnabled(isComplete());
                showEndDatePicker();
            }           
            
        };
        
        args.putString("dialogTitle", "Select Start Date");
        args.putBoolean("fitAllMonths", false);
        
        maxCalendar.add(Calendar.YEAR, 2);
        // Compared with the placeholder text, not a flag, so a date restored through setStartDate
        // is also picked up here.
        if (!startDateText
                .getText()
                .toString()
                .equalsIgnoreCase(
                        context.getResources().getString(
                                R.string.tf_at_selectstartdate))) {
            startDate = TfUtil.parseDate(startDateText.getText().toString());
            startCalendar.setTime(startDate);
        }
        Date maxDate = maxCalendar.getTime();
        startDateDialog.setMinDate(Calendar.getInstance().getTime());
        startDateDialog.setMaxDate(maxDate);

        // startCalendar is always set by this point, so the check mainly depends on whether a
        // start date exists from this or an earlier pick.
        if (startDate != null && startCalendar != null) {
            args.putInt("month", startCalendar.get(Calendar.MONTH));
            args.putInt("year", startCalendar.get(Calendar.YEAR));
            args.putSerializable("highlightedDate", startCalendar);
            
        }
        startDateDialog.setArguments(args);

        startDateDialog.setCaldroidListener(listener);
        startDateDialog.show(((CardDrawerActivity) context)
                .getSupportFragmentManager(), "CALENDER_ADDTRIP");
    }

    /**
     * The end picker opens on the current end date's month, or on the start month when no end date
     * is set. When no start date is set, it gets no min, max or month arguments.
     */
    final void showEndDatePicker() {

        endDateDialog = new CustomCalendarFragment();
        Bundle args = new Bundle();
        Calendar tempCal = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date currentDate, View view) {

                endDate = currentDate;
                endCalendar.setTime(endDate);
                endDateText.setText(dateFormat.format(currentDate));
                endDateError.setVisibility(View.GONE);
                if(!useCompactLayout) {
                    endDateText.setBackgroundResource(R.drawable.card_textfield_filled_holo_light);
                }
                endDateDialog.dismiss();
                hasEndDate = true;
                uiController.setInputEnabled(isComplete());
            }

        };

        args.putString("dialogTitle", "Select End Date");
        args.putBoolean("fitAllMonths", false);
        
        if (!endDateText
                .getText()
                .toString()
                .equalsIgnoreCase(
                        context.getResources().getString(
                                R.string.tf_at_selectenddate))) {
            endDate = TfUtil.parseDate(endDateText.getText().toString());
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
        }

        if (startDate != null) {
            // only set the min date to the selected start date.
            if(maxCalendar  == null) {
                maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.YEAR, 2);
            }
            Date maxDate = maxCalendar.getTime();           
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            c.add(Calendar.MONTH, 6);
            Date minDate = c.getTime();

            // minDate holds start plus six months and becomes the maximum only when it does not
            // pass the cap. For example, a start 20 months from now plus six gives 26 months,
            // which passes the 24-month cap, so the cap stays.
            if (c.getTimeInMillis() <= maxCalendar.getTimeInMillis()) {
                maxDate = minDate;
            }
            endDateDialog.setMinDate(startDate);
            endDateDialog.setMaxDate(maxDate);
            if (endDate != null && endCalendar != null) {
                // The range from start to end is marked as selected so the existing trip span
                // shows when the picker reopens.
                endDateDialog.setSelectedDates(startDate, endDate);
                args.putInt("month", endCalendar.get(Calendar.MONTH));
                args.putInt("year", endCalendar.get(Calendar.YEAR));
            } else {
                args.putInt("month", startCalendar.get(Calendar.MONTH));
                args.putInt("year", startCalendar.get(Calendar.YEAR));
            }
        }
        endDateDialog.setArguments(args);
        endDateDialog.setCaldroidListener(listener);
        endDateDialog.show(((CardDrawerActivity) context)
                .getSupportFragmentManager(), "CALENDER_ADDTRIP");
    }
    
    /**
     * True only when all three flags are set. The text watcher and both date listeners send this
     * value to the controller.
     */
    public boolean isComplete() {
        return hasCountry && hasStartDate && hasEndDate;
    }
    
    public void showDateFields(){
        startDateView.setVisibility(View.VISIBLE);
        endDateView.setVisibility(View.VISIBLE);
        // detailView is shown only while the controller's holderView has fewer than 4 children.
        if(uiController.holderView.getChildCount() < 4) {
            uiController.detailView.setVisibility(View.VISIBLE);
        } else {
            uiController.detailView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Attaches the click listener that onClick routes to the end picker, and restores full icon
     * opacity and active colours.
     */
    public void enableEndDate(){
        endDateText.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
        endDateValue.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle_tb));
        endDateView.setOnClickListener(this);
        endDateIcon.setAlpha(1.00f);
    }

    /**
     * validateFields refreshes countryCode and both date strings as a side effect, so the returned
     * fields use current values. It returns null after showing errors when validation fails.
     */
    public AddTripFields getTripDetails() {
        if (validateFields()) {
            return new AddTripFields(startDateString,
                    endDateString, countryCode);
        }
        return null;
    }

  
    /**
     * Does not validate and shows no errors. Placeholder texts become null, and countryCode is
     * null when no name was chosen or the name is not in the cached list.
     */
    public AddTripFields getTripDetailsForCache() {
        if ( getCountryName() != null ) {
            CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
            String cacheKey = context.getString(R.string.tf_countries);
            countryCode = TfUtil.getCountryCode(getCountryName(), shardStore,
                    cacheKey);
        }
        else {
            countryCode = null;
        }
        startDateString = startDateText.getText().toString();
        if(startDateString != null && startDateString.equalsIgnoreCase(context.getResources().getString(R.string.tf_at_selectstartdate)))
            startDateString =null;
        endDateString = endDateText.getText().toString();
        if(endDateString !=null && endDateString.equalsIgnoreCase(context.getResources().getString(R.string.tf_at_selectenddate)))
            endDateString =null;
        return new AddTripFields(startDateString,
                endDateString, countryCode);

    }

    /**
     * The country code is looked up from the chosen name, so text typed but never picked gives a
     * null code. Each missing part is flagged on its own, so all three errors can show together.
     */
    public boolean validateFields() {
        CardShareDataStore shardStore = CardShareDataStore.getInstance(context);
        String cacheKey = context.getString(R.string.tf_countries);
        countryCode = TfUtil.getCountryCode(getCountryName(), shardStore,
                cacheKey);
        startDateString = startDateText.getText().toString();
        endDateString = endDateText.getText().toString();
        boolean isValid;
        if ((countryCode != null)
                && !(startDateString
                        .equalsIgnoreCase(context.getResources().getString(
                                R.string.tf_at_selectstartdate)))
                && !(endDateString
                        .equalsIgnoreCase(context.getResources().getString(
                                R.string.tf_at_selectenddate)))) {
            isValid = true;
        } else {
            
            if (countryCode == null) {
                showError(ErrorField.DESTINATION);
            }
            if (startDateString
                    .equalsIgnoreCase(context.getResources().getString(
                            R.string.tf_at_selectstartdate))) {
                showError(ErrorField.STARTDATE);
            }
            if (endDateString.equalsIgnoreCase(context.getResources()
                    .getString(R.string.tf_at_selectenddate))) {
                showError(ErrorField.ENDDATE);
            }
            isValid = false;
        }

        return isValid;
    }
    
    /**
     * True when any one of the three parts has been entered, unlike isComplete which needs all of
     * them.
     */
    public boolean hasAnyField() {
        return hasCountry || hasStartDate || hasEndDate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {

        countryInput.showDropDown();
        countryInput.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
        // countryName is set before setText because setText fires the text watcher. The watcher
        // would clear the name if it did not yet match the new text.
        countryName = (String) parent.getItemAtPosition(position);
        String countryNameTrimmed = new String();
        // Names of 20 or more characters are shown as their first 20 characters plus "...". The
        // text watcher accepts exactly this form as still matching.
        if (countryName.length() >= 20) {
            countryNameTrimmed = countryName.substring(0, 20) + "...";
        }
        else {
            countryNameTrimmed = countryName;
        }
        countryInput.setText(countryNameTrimmed);
        countryError.setVisibility(View.GONE);
        countryInput
                .setBackgroundResource(R.drawable.card_spinner_filled_holo_light);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Show the dropdown now and once more after a short delay
        countryInput.showDropDown();

        // The dropdown is shown at once and again 500 ms later on the main thread. Returning false
        // lets the touch continue to the field's normal handling.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {

            public void run() {
                countryInput.showDropDown();
            }
        }, 500);
        return false;
    }

    /**
     * The country field always gets the invalid background. The date fields get it only in the
     * non-compact layout, and in every layout the matching error text becomes visible.
     */
    public void showError(ErrorField variance) {
        switch (variance) {
            case DESTINATION:
                countryError.setVisibility(View.VISIBLE);
                countryInput.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);
                break;
            case STARTDATE:
                startDateError.setVisibility(View.VISIBLE);
                if(!useCompactLayout) {
                    startDateText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
                }
                break;
            case ENDDATE:
                endDateError.setVisibility(View.VISIBLE);
                if(!useCompactLayout) {
                    endDateText.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
                }
                break;
        }
    }

    /**
     * Null unless a name was picked from the list or set with setCountryName, and the text has not
     * changed away from it since.
     */
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The text is parsed only when it is not the placeholder, so the end picker gets a minimum
     * date. hasStartDate becomes true even for placeholder text, and the controller is not
     * notified.
     */
    public void setStartDate(String startDate) {
        startDateText.setText(startDate);
        if(!startDateText
                .getText()
                .toString()
                .equalsIgnoreCase(context.getResources().getString(
                        R.string.tf_at_selectstartdate))) {
            this.startDate = TfUtil.parseDate(startDateText.getText().toString());
        }
        if(!useCompactLayout) {
            startDateText.setBackgroundResource(R.drawable.card_textfield_filled_holo_light);
            startDateText.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
        }
        hasStartDate  = true;
    }

    /**
     * endDate itself is not set here, so the end picker parses it back from the text. The
     * controller is told true directly rather than through isComplete().
     */
    public void setEndDate(String endDate) {
        endDateText.setText(endDate);
        hasEndDate = true;
        if(!useCompactLayout) {
            endDateText.setBackgroundResource(R.drawable.card_textfield_filled_holo_light);
        }
        enableEndDate();
        uiController.setInputEnabled(true);
    }

    public void setCountry(String country) {
        hasCountry = true;
        // setText fires the text watcher, which recomputes hasCountry and clears countryName
        // unless the text matches it. When restoring a trip, setCountryName has to be called
        // before this to keep the name.
        countryInput.setText(country);
        countryInput.setTextColor(context.getResources().getColor(R.color.tf_at_subtitle));
        countryInput.setFocusable(true);
    }

}
