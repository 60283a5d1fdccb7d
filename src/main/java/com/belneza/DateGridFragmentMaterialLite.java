package com.belneza;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * This Fragment represents a calendar month. It contains a gridview containing
 * all dates in a month.
 */
public class DateGridFragmentMaterialLite extends Fragment {

  private CaldroidGridAdapterMaterialLite adapter;
  private AdapterView.OnItemClickListener itemClickListener;
  private GridView gridView;

  /**
   * Call this before onCreateView. The setter only stores the listener and does not update a grid
   * that already exists.
   */
  public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Same rule as the listener: an adapter set after the view exists never reaches the grid. With
   * none, the grid stays empty.
   */
  public void setAdapter(CaldroidGridAdapterMaterialLite adapter) {
    this.adapter = adapter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {
    // The last two arguments ensure LayoutParams are inflated properly.
    gridView = (GridView) inflater.inflate(
        R.layout.date_grid_fragment_material_lite, container, false);

    // Set adapter
    if (adapter != null) {
      gridView.setAdapter(adapter);
    }

    // Set onItemClickListener
    if (itemClickListener != null) {
      gridView.setOnItemClickListener(itemClickListener);
    }
    return gridView;
  }

}
