package com.belneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar dialog as the app's date pickers show it: the month the arguments name, whole
 * weeks of days, choosable days between the limits (a tap outside them is ignored), and the
 * arrows moving the month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaldroidFragmentTest {
  @Test
  public void showsMonthAndTellsChosenDays() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final List<Date> chosen = new ArrayList<Date>();
    final List<Integer> months = new ArrayList<Integer>();
    CaldroidFragment calendar = new CaldroidFragment();
    Bundle args = new Bundle();
    args.putInt("month", Calendar.MARCH);
    args.putInt("year", 2024);
    args.putString("dialogTitle", "Select Start Date");
    ArrayList<String> disabled = new ArrayList<String>();
    disabled.add("2024-03-15");
    args.putStringArrayList("disableDates", disabled);
    calendar.setArguments(args);
    calendar.d(DateParser.createDate(2024, 3, 10, 9, 30));
    calendar.e(DateParser.createDate(2024, 4, 20, 0, 0));
    calendar.a(new CaldroidListener() {
      @Override
      public void onSelectDate(Date date, View view) {
        chosen.add(date);
      }

      @Override
      public void onChangeMonth(int month, int year) {
        months.add(month);
      }
    });
    calendar.show(activity.getSupportFragmentManager(), "CALENDAR");
    ShadowLooper.idleMainLooper();

    View view = calendar.getView();
    assertEquals("March 2024", ((TextView) view.findViewById(R.id.calendar_month_year_textview)).getText().toString());
    GridView grid = calendar.getGridView();
    // March 2024 runs Friday 1 to Sunday 31: Sunday 25 February opens the grid, Saturday 6 April ends it.
    assertEquals(42, grid.getAdapter().getCount());
    assertEquals(25, DateParser.getDay((Date) grid.getAdapter().getItem(0)));

    tapDay(grid, 5);   // 5 March: before the first choosable day
    tapDay(grid, 15);  // disabled
    tapDay(grid, 12);
    tapDay(grid, 28);
    assertEquals(2, chosen.size());
    assertTrue(DateParser.isSameDay(DateParser.createDate(2024, 3, 12, 0, 0), chosen.get(0)));
    assertTrue(DateParser.isSameDay(DateParser.createDate(2024, 3, 28, 0, 0), chosen.get(1)));

    view.findViewById(R.id.calendar_right_arrow).performClick();
    assertEquals(4, (int) months.get(0));
    assertEquals("April 2024", ((TextView) view.findViewById(R.id.calendar_month_year_textview)).getText().toString());
    tapDay(grid, 25);  // after the last choosable day
    assertEquals(2, chosen.size());
  }

  private static void tapDay(GridView grid, int dayOfMonth) {
    CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      Date date = (Date) adapter.getItem(i);
      if (DateParser.getDay(date) == dayOfMonth && DateParser.getMonth(date) == adapter.b) {
        grid.performItemClick(adapter.getView(i, null, grid), i, i);
        return;
      }
    }
  }
}
