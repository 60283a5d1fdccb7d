/*
 * A single date field for compose forms: a label, a text input and a calendar button, inflated
 * from a layout into this LinearLayout. Touching the input or the button opens a date picker set
 * to today, limited to five years either side, and the chosen date is written back as MM/dd/yyyy
 * text. isValid, setErrorView, clearErrors and getPostValue all read that text. The five-argument
 * constructor pre-fills the text and disables the widget so it only displays a value.
 */
package com.talrolio.mobile.card.smc.compose;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.SMCInputText;

import java.util.ArrayList;
import java.util.Calendar;

public class ComposeCalenderView extends LinearLayout implements Component {

	private TextView label;
	SMCInputText dateInput;
	private ImageButton calendarButton;
	private String title;
	private boolean required;
	/**
	 * Overwritten with today's date each time showDatePicker opens; the picked date itself arrives
	 * through dateSetListener.
	 */
	private int year, month, day;
	private LinearLayout container;

	/**
	 * Builds an editable field; title becomes the label and also the name under which the value is
	 * posted.
	 */
	public ComposeCalenderView(Context context, String title, String hint,
			boolean required) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.compose_calender_view, this, true);
		this.title = title;

		dateInput = (SMCInputText) findViewById(R.id.inputfield_date_calenderView);
		label = (TextView) findViewById(R.id.label_calenderView);
		calendarButton = (ImageButton) findViewById(R.id.calender_btn_calenderView);

		// set data
		label.setText(title);
		dateInput.setHint(hint);
		this.required = required;

		container = ((LinearLayout) findViewById(R.id.calender_view));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.setMargins(20, 0, 0, 0);
		container.setLayoutParams(linearParams);
		dateInput.setInputType(InputType.TYPE_CLASS_DATETIME);
		dateInput.setOnTouchListener(touchListener);
		calendarButton.setOnTouchListener(touchListener);

	}

	/**
	 * Builds a pre-filled field: defaultValue is shown, and this view, the input and the button
	 * are all disabled, so their touch listener does not fire.
	 */
	public ComposeCalenderView(Context context, String title, String hint,
			boolean required, String defaultValue) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.compose_calender_view, this, true);
		this.title = title;

		dateInput = (SMCInputText) findViewById(R.id.inputfield_date_calenderView);
		label = (TextView) findViewById(R.id.label_calenderView);
		calendarButton = (ImageButton) findViewById(R.id.calender_btn_calenderView);

		// set data
		label.setText(title);
		dateInput.setHint(hint);
		this.required = required;

		container = ((LinearLayout) findViewById(R.id.calender_view));
		dateInput.setText(defaultValue);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.setMargins(20, 0, 0, 0);
		container.setLayoutParams(linearParams);

		dateInput.setOnTouchListener(touchListener);
		calendarButton.setOnTouchListener(touchListener);
		setEnabled(false);
		dateInput.setEnabled(false);
		calendarButton.setEnabled(false);

	}

	/**
	 * Adds one to the picker's zero-based month and pads month and day to two digits; for example
	 * month 2 and day 7 become 03/07, followed by the unpadded year.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			
			String month_in_string = String.valueOf(month+1);
			String day_in_string = String.valueOf(day);
			String year_in_string = String.valueOf(year);
			
			if(month+1<10){
				month_in_string = "0"+(month+1);
			}
			
			if(day<10){
				day_in_string = "0"+day;
			}
			
			dateInput.setText(month_in_string+"/"+day_in_string+"/"+year_in_string);
			
		}
	};

	final void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// The calendar is moved forward five years for the maximum and then back ten, so the
		// minimum lands five years before today; the two adds depend on this order.
		DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
				dateSetListener, year, month, day);
		/*
		 * Latest selectable date: five years from today
		 */
		calendar.add(Calendar.YEAR, 5);
		datePickerDialog.getDatePicker().setMaxDate(
				calendar.getTimeInMillis());
		/*
		 * Earliest selectable date: five years before today
		 */
		calendar.add(Calendar.YEAR, -10);
		datePickerDialog.getDatePicker().setMinDate(
				calendar.getTimeInMillis());
		datePickerDialog.show();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
	}

	public void setRequired(boolean required) {
	}

	@Override
	public void setErrorView() {
		// Flags an empty input whether or not the field is required, and clears the flag
		// otherwise.
		if (dateInput.getText().toString().isEmpty()){
			dateInput.setErrors();
		}
		else
			dateInput.clearErrors();
	}

	public String getValue() {
		return dateInput.getText().toString();
	}

	/**
	 * Fails only when the field is required and its text is empty; any non-empty text passes
	 * without being checked as a date.
	 */
	@Override
	public boolean isValid() {
		boolean valid = true;

		if (required) {

			if (dateInput != null) {
				if (dateInput.getText().toString().isEmpty()) {
					valid = false;
				}
			}
		}
		return valid;
	}

	@Override
	public ArrayList<ComponentValue> getPostValue() {
		// Holds one entry of title and text when valid and stays empty otherwise.
		ArrayList<ComponentValue> data = new ArrayList<ComponentValue>();
		if (isValid()) {
			data.add(new ComponentValue(title, getValue()));
		}

		return data;
	}

	@Override
	public void clearErrors() {
		// An empty input keeps its error, so clearing never hides the flag on a field still
		// missing its date.
		if (!dateInput.getText().toString().isEmpty())
			dateInput.clearErrors();
	}

	/**
	 * Opens the picker on every press; returning false leaves the event unconsumed, so the view's
	 * own touch handling still runs.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showDatePicker();
			}
			return false;

		}
	};

}
