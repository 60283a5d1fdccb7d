/*
 * Builds each day cell of the calendar grid with custom text colours and backgrounds. getView
 * gives every cell a default enabled style. It then calls setCellStyle again for each case that
 * matches, in this order: disabled, in the selected range, the selected or highlighted day, and
 * finally dates whose DateParser.a value differs from b. Because each call overwrites the last,
 * the final matching case decides the look. isSameDay and setCellStyle are the helpers getView
 * relies on.
 */
package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.CaldroidGridAdapter;
import com.belneza.DateParser;
import com.belneza.SquareTextView;
import com.talrolio.mobile.card.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper class that creates view for  calendar cell with custom style.
 */
public class CustomCalendarAdapter extends CaldroidGridAdapter {

    private Context context;
    private Date selectedDate;

    public CustomCalendarAdapter(Context context, int month, int year,
            ArrayList<Date> selectedDates, ArrayList<Date> disableTransactionDates,
            Date minDate, Date maxDate, Date selectedDate ) {
        super(context, month, year, selectedDates, disableTransactionDates,minDate, maxDate);
        
        this.context = context;
        // Only selectedDate is kept here; the other arguments go to the parent adapter.
        this.selectedDate = selectedDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cellView = convertView;

        // For reuse
        if (convertView == null) {
            // A new cell is inflated with no parent; a recycled convertView is reused as it is.
            cellView = inflater.inflate(R.layout.date_cell, null);
        }
        
        final SquareTextView dateTextView = (SquareTextView) cellView.findViewById(R.id.calendar_tv);
        final Date currentMonthDate = Calendar.getInstance().getTime();
        final Date date = a.get(position);
        
        // The style is reset first because a recycled cell still carries the style of the date it
        // showed before.
        setCellStyle(cellView, dateTextView, R.color.title, R.drawable.card_enabled_cells);
        
        /*Disabled transaction cell or out of range Date */
        boolean disableCellBdown = g != null && DateParser.a(date, g);
        boolean disableCellT = h != null && DateParser.b(date, h);
        boolean disableDateCell = disableCellBdown || disableCellT || ( e != null && e.indexOf(date) != -1 );
        // Disabled cells get field_copy text when DateParser.a of the date equals b, and the
        // fainter field_copy_alpha text otherwise, both on the disabled background.
        if (disableDateCell){
            if (DateParser.a(date) != b){
               setCellStyle(cellView, dateTextView, R.color.field_copy_alpha, R.drawable.card_disabled_cells);
            }
            else{
               setCellStyle(cellView, dateTextView, R.color.field_copy, R.drawable.card_disabled_cells);
            }
        }

        /* Selected range date */
        if (f != null && f.indexOf(date) != -1) {
            setCellStyle(cellView, dateTextView, R.color.white, R.drawable.card_selected_date_range);
        }
            
        /* Selected date */
        if (selectedDate == null) {
            //if no date is selected, highlight the cell matching g, with the current date style when g is today
            if (g != null && isSameDay(date, g)) {
                if ( isSameDay(g, currentMonthDate) ){
                    setCellStyle(cellView, dateTextView, R.color.title, R.drawable.card_current_date);
                }
                else{
                    setCellStyle(cellView, dateTextView, R.color.white, R.drawable.card_selected_date_range);
                }
  
            }
        } else {
            //highlight selected date
            if (isSameDay(date, selectedDate)) {
                setCellStyle(cellView, dateTextView, R.color.white, R.drawable.card_selected_date_range);
            }

        }

        // Set text date
        dateTextView.setText("" + DateParser.d(date));
        // The text view's tag holds the same day text that is displayed.
        dateTextView.setTag(dateTextView.getText());
        
        /* Set color of the dates in previous / next month */
        if (DateParser.a(date) != b){
            setCellStyle(cellView,dateTextView,R.color.field_copy_alpha, R.drawable.card_disabled_cells);
        }
        // The cell's tag records its grid position, e.g. "date cell: 7".
        cellView.setTag("date cell: " +position);
        
        return cellView;
    }
    
    /**
     * Two dates count as the same day when DateParser.d, b and a each return equal values for
     * both; nothing else about the dates is compared.
     */
    public boolean isSameDay(Date date1, Date date2){
        return (DateParser.d(date1) == DateParser.d(date2) &&
                DateParser.b(date1) == DateParser.b(date2) &&
                DateParser.a(date1) == DateParser.a(date2));
    }
    
    /**
     * textColor is a colour resource id, resolved to a colour through the context, and bgDrawable
     * is a drawable resource id.
     */
    public void setCellStyle(View cell,SquareTextView dateTextView, int textColor, int bgDrawable){
        cell.setBackgroundResource(bgDrawable);
        dateTextView.setTextColor(context.getResources().getColor(textColor));
    }

}
