/*
 * Supplies a fixed set of four month-grid fragments to a pager, creating them lazily on first
 * request, so callers can set each fragment's adapter and click listener through getFragments.
 */
package com.belneza;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The adapter for the DateGridFragments
 */
public class MonthPagerAdapterMaterialLite extends FragmentPagerAdapter {
  private ArrayList<DateGridFragmentMaterialLite> fragments;

  /**
   * Create fragments for the first time
   */
  public ArrayList<DateGridFragmentMaterialLite> getFragments() {
    // Built once; later calls and getItem reuse this list, so index i keeps mapping to the same
    // fragment.
    if (fragments == null) {
      fragments = new ArrayList<DateGridFragmentMaterialLite>();
      for (int i = 0; i < getCount(); i++) {
        fragments.add(new DateGridFragmentMaterialLite());
      }
    }
    return fragments;
  }

  public MonthPagerAdapterMaterialLite(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int i) {
    return getFragments().get(i);
  }

  @Override
  public int getCount() {
    return 4;
  }

}
