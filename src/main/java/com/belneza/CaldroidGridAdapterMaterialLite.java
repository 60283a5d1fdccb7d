package com.belneza;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Base adapter for providing data to fill GridView cells.
 * On each cell, a TextView is filled with date number.
 * Also each cell has a drawable background and drawable text color. There are 2
 * states for a cell: 1 - the cell is disabled. 2 - the cell is enabled.
 * For each state, cell has a corresponding background and text color.
 * The logic to determine following status of a cell on each date:
 * <ul>
 * <li>selected
 * <li>today
 * <li>disabled
 * </ul>
 * <p/>
 * Cell state is re-evaluated to give cell a proper background and text color
 *
 */
public class CaldroidGridAdapterMaterialLite extends BaseAdapter {
    // Datetime list of a calendar month
    protected ArrayList<Date> datetimeList;

    // All parameters that can be changed from calendar
    protected Date today;
    protected int month;
  protected int year;
  protected Context context;
    protected ArrayList<Date> disableDates;
    protected ArrayList<Date> selectedDates;
    protected Date minDateTime;
    protected Date maxDateTime;

    /**
     * Switch the adapter to the month of the given date and rebuild the date list
     */
    public void setAdapterDateTime(Date dateTime) {
        // month and year must be assigned before buildMonthDates, which builds the grid from them.
        // The cached today is kept.
        month = DateParser.getMonth(dateTime);
        year = DateParser.getYear(dateTime);
    datetimeList = CalendarHelper.buildMonthDates(month, year);
    }

    public ArrayList<Date> getDatetimeList() {
        return datetimeList;
    }

  public Date getMinDateTime() {
    return minDateTime;
  }

  public void setMinDateTime(Date minDateTime) {
    this.minDateTime = minDateTime;
  }

  public Date getMaxDateTime() {
    return maxDateTime;
  }

  public void setMaxDateTime(Date maxDateTime) {
    this.maxDateTime = maxDateTime;
  }

  public ArrayList<Date> getDisableDates() {
    return disableDates;
  }

  public void setDisableDates(ArrayList<Date> disableDates) {
    this.disableDates = disableDates;
  }

  public ArrayList<Date> getSelectedDates() {
    return selectedDates;
  }

  public void setSelectedDates(ArrayList<Date> selectedDates) {
    this.selectedDates = selectedDates;
  }

  public CaldroidGridAdapterMaterialLite(Context context, int month, int year,
                                         ArrayList<Date> disableDates, ArrayList<Date> selectedDates,
                                         Date minDateTime, Date maxDateTime) {

    this.month = month;
    this.year = year;
    this.context = context;
    this.disableDates = disableDates;
    this.selectedDates = selectedDates;
    this.minDateTime = minDateTime;
    this.maxDateTime = maxDateTime;

    // Build the dates of the month
    this.datetimeList = CalendarHelper.buildMonthDates(this.month, this.year);
  }

  /**
   * Computed on first use and cached for the adapter's lifetime, so it does not move on if the
   * clock passes midnight.
   */
  protected Date getToday() {
    if (today == null) {
      // Cut to 0:00 so equals() can match the midnight dates held in datetimeList.
      today = CalendarHelper.truncateToDay(new Date());
    }
    return today;
  }

  @Override
  public int getCount() {
    // Includes the padding days of the previous and next month, not just the days of this month.
    return datetimeList.size();
  }

  // Unused
  @Override
  public Object getItem(int position) {
    return null;
  }

  // Unused
  @Override
  public long getItemId(int position) {
    return 0;
  }

  // Setup cells text and cells' background
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    TextView cellView = (TextView) convertView;

    // For reuse
    if (convertView == null) {
      cellView = (TextView) inflater.inflate(R.layout.date_cell_material_lite, null);
    }
    // Recycled cells may keep the colour of an earlier date, so the text colour is reset before
    // any state is applied.
    cellView.setTextColor(ContextCompat.getColor(context, R.color.caldroid_black));

    // Get the date of this cell
    Date dateTime = this.datetimeList.get(position);
    Resources resources = context.getResources();
    // Set color of the dates in previous / next month
    if (DateParser.getMonth(dateTime) != month) {
      cellView.setTextColor(resources.getColor(R.color.disabled_date));
      cellView.setBackgroundResource(R.drawable.cell_bg_material_lite);
      cellView.setText("");

    } else {
      cellView.setText("" + DateParser.getDay(dateTime));
    }

    // Customize for disabled dates and date outside min/max dates
    if (DateParser.getMonth(dateTime) == month) {
      boolean enabled = true;
      // indexOf uses Date.equals, which compares to the millisecond, so entries in disableDates
      // must also be at 0:00 to match.
      if ((minDateTime != null && DateParser.isBefore(dateTime, minDateTime))
          || (maxDateTime != null && DateParser.isAfter(dateTime, maxDateTime))
          || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
        cellView.setTextColor(resources.getColor(R.color.disabled_date));
        // -1 means the fragment set no custom disabled drawable, so the built-in one is used.
        if(CaldroidFragmentMaterialLite.disabledBackgroundDrawable == -1) {
          cellView.setBackgroundResource(R.drawable.disable_cell_material_lite);
        }
        else {
          cellView.setBackgroundResource(CaldroidFragmentMaterialLite.disabledBackgroundDrawable);
        }

        // Today's border wins over the disabled background.
        if (dateTime.equals(getToday())) {
          cellView.setBackgroundResource(R.drawable.red_border_gray_bg_material_lite);
        }
        enabled = false;
      }
      // Selection is checked after the disabled state, so a disabled date that is also selected
      // shows the selected background and text colour.
      if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
        if(CaldroidFragmentMaterialLite.selectedBackgroundDrawable != -1) {
          cellView.setBackgroundResource(CaldroidFragmentMaterialLite.selectedBackgroundDrawable);
        }
        else {
          cellView.setBackgroundResource(R.drawable.selected_bg_material_lite);
        }
        cellView.setTextColor(CaldroidFragmentMaterialLite.selectedTextColor);
      } else if (enabled) {
        // An enabled, unselected date of current month

        if (dateTime.equals(getToday())) {
          cellView.setBackgroundResource(R.drawable.red_border_material_lite);
          // Today, when enabled and not selected, uses the disabled text colour on a red border.
          cellView.setTextColor(resources.getColor(R.color.disabled_date));
        } else {
          cellView.setBackgroundResource(R.drawable.cell_bg_material_lite);
        }
      }
    }

    cellView.setTag("Date Cell pos: " + position);
    return cellView;
  }

}
