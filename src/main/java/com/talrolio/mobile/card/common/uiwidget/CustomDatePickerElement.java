package com.talrolio.mobile.card.common.uiwidget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date field: a tap opens the date picker, whose date the field then shows (MM/DD/YYYY). It is
 * valid when a date is chosen between its earliest and latest dates (by default, a date in the
 * past: a birth date); the picker opens getYearOffset() years back.
 */
public class CustomDatePickerElement extends ValidatedInputField {

	protected PickerDialog pickerDialog;

	/** The picker's dialog, which can open again at the element's first date. */
	protected class PickerDialog extends DatePickerDialog {

		PickerDialog(final Context context, final DatePickerDialog.OnDateSetListener listener, final int year,
				final int month, final int day) {
			super(context, listener, year, month, day);
		}

		/** Opens at the date the year offset gives (today, that many years back). */
		public void update() {
			final Calendar start = Calendar.getInstance();
			start.add(Calendar.YEAR, -getYearOffset());
			updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		}
	}

	private int day;

	private int month;

	private int year;

	private int normalStyle;

	private int invalidStyle;

	public CustomDatePickerElement(final Context context) {
		super(context);
	}

	public CustomDatePickerElement(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDatePickerElement(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Makes the picker; subclasses call it from their constructors. */
	protected void initView(final Context context) {
		setFocusable(false);
		final Calendar start = Calendar.getInstance();
		start.add(Calendar.YEAR, -getYearOffset());
		pickerDialog = new PickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(final DatePicker view, final int pickedYear, final int pickedMonth, final int pickedDay) {
				year = pickedYear;
				month = pickedMonth;
				day = pickedDay;
				updateDisplayedDate();
				setErrors();
			}
		}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		pickerDialog.getDatePicker().setMinDate(getMinDate().getTimeInMillis());
		pickerDialog.getDatePicker().setMaxDate(getMaxDate().getTimeInMillis());
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				pickerDialog.show();
			}
		});
	}

	/** @return how many years back (or, for a negative offset, ahead) the picker opens */
	protected int getYearOffset() {
		return 0;
	}

	/** @return the earliest date that is valid */
	public Calendar getMinDate() {
		final Calendar min = Calendar.getInstance();
		min.set(1900, Calendar.JANUARY, 1);
		return min;
	}

	/** @return the latest date that is valid */
	public Calendar getMaxDate() {
		return Calendar.getInstance();
	}

	/** The field's background while valid and while invalid. */
	public void setUpSpinnerStyle(final int normalStyle, final int invalidStyle) {
		this.normalStyle = normalStyle;
		this.invalidStyle = invalidStyle;
	}

	@Override
	public void updateAppearanceForInput() {
		super.updateAppearanceForInput();
		if (normalStyle != 0) {
			setBackgroundResource(isValidated() ? normalStyle : invalidStyle);
		}
	}

	public void clearDate() {
		day = 0;
		month = 0;
		year = 0;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public void setDay(final int day) {
		this.day = day;
	}

	/** @param month 0 for January, as the picker gives it */
	public void setMonth(final int month) {
		this.month = month;
	}

	public void setYear(final int year) {
		this.year = year;
	}

	/** Shows the chosen date in the field. */
	public void updateDisplayedDate() {
		setText(year == 0 ? "" : String.format("%02d/%02d/%04d", month + 1, day, year));
	}

	@Override
	public boolean isValid() {
		if (year == 0) {
			return false;
		}
		final Calendar date = Calendar.getInstance();
		date.set(year, month, Math.max(day, 1), 0, 0, 0);
		final Calendar max = getMaxDate();
		final Calendar min = getMinDate();
		return !date.before(min) && !date.after(max);
	}
}
