/*
 * Builds an accordion of terms rows. populateList inflates one row per RowItem, sets its title,
 * loads its HTML description into a WebView and adds the row to this table. Tapping a title walks
 * every row, collapsing all the others and toggling the tapped one. populateList calls
 * initInflater itself, which createRow needs first.
 */
package com.talrolio.mobile.card.esign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;

/**
 * Table of rows with a title and an expandable description
 * 
 *
 */

public class TNCTableLayout extends TableLayout {
	private Context context;
	private LayoutInflater inflater;

	public TNCTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TNCTableLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * To inflate a new layout
	 * 
	 * @param activity
	 *            the parent activity
	 */
	public void initInflater(Activity activity) {
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Function to create an object of Table row
	 * 
	 * @return
	 */
	public TableRow createRow() {
		TableRow row = new TableRow(context);
		// Inflated without a parent and then wrapped in a new TableRow; this fails if initInflater
		// has not set the inflater.
		View rowView = inflater.inflate(R.layout.esign_listdescription, null);
		row.addView(rowView);
		return row;
	}

	/**
	 * Value of Row_index variable at the time of one level back.
	 */

	public void populateList(final ArrayList<RowItem> list,
			final Activity activity,int row_index_val) {
		float width;
		initInflater(activity);
		// Passed to Linkify as its link-type mask.
		int sizesmall = 15;
		for (int i = 0; i < list.size(); i++) {

			TableRow row;
			row = createRow();
			TextView title = (TextView) row.findViewById(R.id.list_title);
			title.setText(list.get(i).getTitle());
			title.setMovementMethod(LinkMovementMethod.getInstance());
			Linkify.addLinks(title, sizesmall);
			// The tag stores the row's position so the shared click handler can find the tapped
			// row. This assumes the table's children are exactly these rows, in order, from index
			// zero.
			title.setTag(i);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expand the tapped row (or collapse it if open) and collapse all others
					for (int j = 0; j < list.size(); j++) {
						TableRow row = (TableRow) getChildAt(j);
						WebView desc_textview = (WebView) row
								.findViewById(R.id.list_desc);
						TextView title_view = (TextView) row
								.findViewById(R.id.list_title);
						// Example: tapping row 2 of 4 collapses rows 0, 1 and 3, and switches row
						// 2 between open and closed, swapping its icon.
						if (j != ((Integer) v.getTag()))
						{
							title_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_expand, 0, 0, 0);
							desc_textview.setVisibility(View.GONE);
						} else {
							if (desc_textview.getVisibility() == View.VISIBLE) {
								title_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_expand, 0, 0, 0);
								desc_textview.setVisibility(View.GONE);
							} else {
								title_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_collapse, 0, 0, 0);
								desc_textview.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});

			final WebView desc = (WebView) (row.findViewById(R.id.list_desc));

			desc.loadData(list.get(i).getDescription(),
					"text/html", "UTF-8");
			desc.setBackgroundColor(Color.parseColor("#f8fafa"));
			desc.setPadding(10, 0, 0, 0);
			int row_index = i;
			// Reopens the previously open row; for example, 1 opens the second row, while a value
			// matching no index, such as -1, opens none.
			if (row_index_val == row_index) {
				Log.i("CalledRestore", "In a loop" + row_index_val);
				title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_collapse, 0, 0, 0);
				desc.setVisibility(View.VISIBLE);
			}
			width = activity.getResources().getDisplayMetrics().widthPixels;

			View v = row.findViewById(R.id.general_list_item_separator);
			// Stretches the separator to at least the full screen width in pixels.
			v.setMinimumWidth((int) width);

			TableLayout.LayoutParams trParams1 = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.WRAP_CONTENT);

			addView(row, trParams1);

		}

	}
}
