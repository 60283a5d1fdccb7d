package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * This is a class that provides a reusable table that potentially could be used
 * by multiple activities or views.
 * 
 * 
 */
public class FlexibleTable extends TableLayout {

	/**
	 * Used in createRow to construct the TableRow.
	 */
	Context context;

	public FlexibleTable(Context context) {
		// call super constructor
		super(context);
		// set a reference to the context
		this.context = context;
	}

	/**
	 * Constructor used when the table is inflated from an xml layout.
	 * 
	 * @param context
	 * @param args
	 */
	public FlexibleTable(Context context, AttributeSet args) {
		// call super constructor
		super(context, args);
		// set reference to context
		this.context = context;

	}

	/**
	 * in order to have the table actually display the data correctly. this
	 * function needs to be called.
	 * 
	 * @param cols
	 */
	public void setColumns(int cols) {

		// sets all the columns to strech to allow for resizing within the
		// parent object
		for (int i = 0; i < cols; i++) {
			// Marks columns 0 to cols - 1 as stretchable so they share the table's extra width.
			setColumnStretchable(i, true);
		}
	}

	/**
	 * this function takes an array of Views and adds them to a row to insert
	 * into the table widget.
	 * 
	 * @param data
	 * @param background
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public void addRow(View[] data, int background, int l, int t,
			int r, int b) {

		// creates a new layout
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		// The row is wrapped in WRAP_CONTENT layout params for both width and height.
		addView(createRow(data, background, l, t, r, b),
				tableRowParams);
	}

	/**
	 * Builds the row exactly as addRow does.
	 */
	public void addStyledRow(View[] data, int background, int l, int t,
			int r, int b) {
		// creates a new layout
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);

		addView(createRow(data, background, l, t, r, b),
				tableRowParams);

	}

	/**
	 * Function to create a row to insert into the table
	 * 
	 * @param data
	 * @param background
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * 
	 * @return TableRow information
	 */
	public TableRow createRow(View[] data, int background, int l, int t, int r,
			int b) {
		TableRow tr = new TableRow(context);

		// A value of 0 means no background resource is set.
		if (background != 0) {
			tr.setBackgroundResource(background);
		}
		// Each view is added in array order. A view that already has a parent makes addView throw.
		for (int i = 0; i < data.length; i++) {
			tr.addView(data[i]);
		}

		// l, t, r and b are given in dp and converted to pixels. At density 2.0, 8 dp becomes 16
		// px; the cast truncates any fraction.
		tr.setPadding(
				(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, l, getResources().getDisplayMetrics()),
				(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, t, getResources().getDisplayMetrics()),
				(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, r, getResources().getDisplayMetrics()),
				(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, b, getResources().getDisplayMetrics()));
		
		return tr;
	}
}
