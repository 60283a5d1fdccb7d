/*
 * A start and end date pair for compose forms, each half made of a label, an input and a calendar
 * button inflated into this LinearLayout. The comma-separated title and hint supply the two labels
 * and the two hints. Each half has its own touch listener, which opens a picker set to today and
 * limited to five years either side, and its own date listener, which writes MM/dd/yyyy text back.
 * setErrorView and isValid parse both texts as dates and require the start not to fall after the
 * end. getPostValue sends only the start text, under the full title.
 */
package com.talrolio.mobile.card.smc.compose;

import android.app.DatePickerDialog;
import android.content.Context;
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
import java.util.Date;

public class ComposeCalenderView_composite extends LinearLayout implements Component {

	private TextView startLabel,endLabel;
	SMCInputText startDateInput,endDateInput;
	private ImageButton startButton,endButton;
	private String title;
	private boolean required;
	private TextView errorText;
	/**
	 * Shared by both touch listeners, which overwrite them with today's date before opening a
	 * picker.
	 */
	int year, month, day;
	private LinearLayout container;
	/**
	 * Comma-split title and hint; index 0 serves the start half and index 1 the end half.
	 */
	String labels[],hints[];

	/**
	 * Title and hint each need at least two comma-separated parts, or reading index 1 throws
	 * ArrayIndexOutOfBoundsException; for example the title From,To labels the start From and the
	 * end To.
	 */
	public ComposeCalenderView_composite(Context context, String title, String hint,
			boolean required) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.composite_calendar_ciew_composite, this, true);
		this.title = title;

		startDateInput = (SMCInputText) findViewById(R.id.inputfield_date_calenderView_startdate);
		startLabel = (TextView) findViewById(R.id.label_calenderView_startdate);
		startButton = (ImageButton) findViewById(R.id.calender_btn_calenderView_startdate);
		endDateInput = (SMCInputText) findViewById(R.id.inputfield_date_calenderView_enddate);
		endLabel = (TextView) findViewById(R.id.label_calenderView_enddate);
		endButton = (ImageButton) findViewById(R.id.calender_btn_calenderView_enddate);
		// Made visible only by setErrorView, when the filled range is out of order or cannot be
		// parsed.
		errorText=(TextView)findViewById(R.id.errorText_enddate);

		// set data
		labels = title.split(",");
		hints = hint.split(",");
		startLabel.setText(labels[0]);
		startDateInput.setHint(hints[0]);
		
		endLabel.setText(labels[1]);
		endDateInput.setHint(hints[1]);
		labels = title.split(",");
		hints = title.split(",");
		this.required = required;

		container = ((LinearLayout) findViewById(R.id.calender_view_composite));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.setMargins(20, 0, 0, 0);
		container.setLayoutParams(linearParams);
		// The start input and button share one listener and the end pair shares another, so each
		// picker writes only to its own input.
		startDateInput.setOnTouchListener(startTouchListener);
		startButton.setOnTouchListener(startTouchListener);
		
		endDateInput.setOnTouchListener(endTouchListener);
		endButton.setOnTouchListener(endTouchListener);

	}

	
	
	
	/**
	 * Zero-based month plus one and the day are padded to two digits, then the unpadded year
	 * follows; the result goes to the start input.
	 */
	DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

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
			
			startDateInput.setText(month_in_string+"/"+day_in_string+"/"+year_in_string);
			
		}
	};

	/**
	 * On each press builds a picker set to today, sets the maximum five years ahead, then moves
	 * back ten years for the minimum; it returns false so the input still receives the touch.
	 */
	OnTouchListener startTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
						startDateListener, year, month, day);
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
			return false;

		}
	};
	
	/**
	 * Same formatting as the start listener, but the text goes to the end input only.
	 */
	DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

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
			
			endDateInput.setText(month_in_string+"/"+day_in_string+"/"+year_in_string);
			
		}
	};

	OnTouchListener endTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
						endDateListener, year, month, day);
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
			return false;

		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
	}

	public void setRequired(boolean required) {
	}

	@Override
	public void setErrorView() {
		// Dates are parsed only when both inputs hold text. Text that cannot be parsed leaves a
		// date null, which the after() branch below treats as an error.
		Date fromDate=null;
		Date toDate=null;
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		if(!startDate.isEmpty() && !endDate.isEmpty())
		{
		try {
		fromDate=new Date(startDate);
		toDate=new Date(endDate);
		} catch (IllegalArgumentException e) {
		}
		}
		
		// Empty inputs are checked first: if both are empty both are flagged, otherwise only the
		// empty one is, leaving the other input and errorText as they were.
		if (startDateInput.getText().toString().isEmpty() && endDateInput.getText().toString().isEmpty()){
			startDateInput.setErrors();
			endDateInput.setErrors();
		}
		else if (startDateInput.getText().toString().isEmpty() && !(endDateInput.getText().toString().isEmpty())){
			startDateInput.setErrors();
		}
		else if(!(startDateInput.getText().toString().isEmpty()) && (endDateInput.getText().toString().isEmpty())){
			endDateInput.setErrors();
		}
		else if(fromDate == null || toDate == null || fromDate.after(toDate))
		{
			// Reached only with both inputs filled; after() is strict, so an equal start and end
			// counts as in order.
			errorText.setVisibility(View.VISIBLE);
		}
		else{
			// Only a filled, parseable, ordered pair clears both inputs and hides errorText.
			startDateInput.clearErrors();
			endDateInput.clearErrors();
			errorText.setVisibility(View.GONE);
		}
			
	}

	/**
	 * Returns the start text alone; the end text is not part of this value.
	 */
	public String getValue() {
		return startDateInput.getText().toString();
	}

	/**
	 * Passes whenever required is false. When required, both texts must be non-empty, both must
	 * parse, and the start must not be after the end; a parse failure returns false at once.
	 */
	@Override
	public boolean isValid() {
		boolean valid = true;
		Date fromDate=null ;
		Date toDate=null;

		if (required) {
			String startDate = startDateInput.getText().toString();
			String endDate = endDateInput.getText().toString();
			if(!startDate.isEmpty() && !endDate.isEmpty())
			{
			 try {
			 fromDate=new Date(startDate);
			 toDate=new Date(endDate);
			 } catch (IllegalArgumentException e) {
				 return false;
			 }
			}

			// The empty checks come first, so fromDate.after is reached only when both texts were
			// parsed into dates.
			if (startDateInput.getText().toString().isEmpty() || endDateInput.getText().toString().isEmpty() || fromDate.after(toDate)) {
					valid = false;
			}
		}
		return valid;
	}

	@Override
	public ArrayList<ComponentValue> getPostValue() {
		// Holds one entry of the full comma-separated title and the start text when valid,
		// otherwise stays empty; for example a title From,To posts the name From,To.
		ArrayList<ComponentValue> data = new ArrayList<ComponentValue>();
		if (isValid()) {
			data.add(new ComponentValue(title, getValue()));
		}

		return data;
	}

	@Override
	public void clearErrors() {
		// errorText is hidden only when the start has text. Start and end errors are always cleared.
		if (!startDateInput.getText().toString().isEmpty())
			errorText.setVisibility(View.GONE);
		startDateInput.clearErrors();
		endDateInput.clearErrors();
	}

}
