package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneza.CaldroidGridAdapter;
import com.belneza.DateParser;
import com.belneza.SquareTextView;
import com.talrolio.mobile.card.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Draws each day cell of a Caldroid-based posting-date picker. getView stores the date at the
 * position of the inherited list a in currentDate, and isEnabledDate and hasHighlightedDate read
 * the value left by the latest getView call. Styles are layered, each later setCellStyle
 * overriding the earlier one. First comes enabled or disabled, then the selected date (or, without
 * one, the date matching inherited g), and last the dimming of dates whose DateParser.a differs
 * from inherited b. The due date gets a second "DUE" line.
 */
public class PostingDateCalendarAdaptor extends CaldroidGridAdapter {
	private Date currentDate;
	private Context context;
	private Date dueDate;
	private Date selectedDate;
	/**
	 * Captured when a cell is first inflated and restored on non-due cells, because a recycled
	 * cell may still carry the due date's bottom gravity.
	 */
	private int cellGravity;

	public PostingDateCalendarAdaptor(Context context, int month, int year,
			ArrayList<Date> disabledDates, ArrayList<Date> selectedDates,
			Date minDate, Date maxDate, Date preSelectedDate, Date dueDate) {
		super(context, month, year, disabledDates, selectedDates, minDate,
				maxDate);
		this.context = context;
		this.dueDate = dueDate;
		// Null means no date is pre-selected, which switches highlighting to the date compared
		// with g.
		this.selectedDate = preSelectedDate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.makepayment_date_cell, null);
			cellGravity = ((TextView) convertView.findViewById(R.id.calendar_tv)).getGravity();
		}

		final SquareTextView tv = (SquareTextView) convertView
				.findViewById(R.id.calendar_tv);
		tv.setTag("Calendar Text: "+position);

		currentDate = a.get(position);

		// Set color of enabled and disabled dates
		if (isEnabledDate())
			setCellStyle(convertView, tv, R.color.title,
					R.drawable.card_enabled_cells);
		else
			setCellStyle(convertView, tv, R.color.field_copy,
					R.drawable.card_disabled_cells);

		if (selectedDate == null) {
			if (isSameDate(currentDate, g))
				setCellStyle(convertView, tv, R.color.title,
						R.drawable.card_current_date);
		} else {
			if (isSameDate(currentDate, selectedDate))
				setCellStyle(convertView, tv, R.color.white,
						R.drawable.card_selected_date_range);
		}

		if (isSameDate(currentDate, dueDate)) {
			tv.setText(DateParser.d(currentDate) + "\n" + "DUE");
			tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// The red colour is set after the background styling, so it shows on the due date
			// unless the final dimming step overrides it.
			if (hasHighlightedDate()) {
				tv.setTextColor(context.getResources().getColor(
						R.color.red));
			}
		} else {
			tv.setText("" + DateParser.d(currentDate));
			tv.setGravity(cellGravity);
		}

		// Dim dates outside the displayed month
		if (DateParser.a(currentDate) != b) {
			setCellStyle(convertView, tv, R.color.field_copy_alpha,
					R.drawable.card_disabled_cells);
		}

		return convertView;
	}

	public boolean isSameDate(Date date1, Date date2) {

		// Two dates match whenever DateParser.d, b and a give equal results for both, without
		// using Date.equals.
		return ((DateParser.d(date1) == DateParser.d(date2))
				&& (DateParser.b(date1) == DateParser.b(date2)) && (DateParser
				.a(date1) == DateParser.a(date2)));
	}

	public void setCellStyle(View view, TextView tv, int resTextColorId,
			int resBgId) {
		view.setBackgroundResource(resBgId);
		tv.setTextColor(context.getResources().getColor(resTextColorId));
	}

	public boolean hasHighlightedDate() {
		return (g != null && DateParser.a(currentDate, g))
				|| (h != null && DateParser.b(currentDate, h))
				|| (e != null && e.indexOf(currentDate) != -1);
	}

	public boolean isEnabledDate() {
		// Without list f every date counts as disabled; indexOf relies on Date.equals, so a listed
		// date must equal currentDate exactly.
		return ((f == null) ? false : f.indexOf(currentDate) != -1);
	}

}
