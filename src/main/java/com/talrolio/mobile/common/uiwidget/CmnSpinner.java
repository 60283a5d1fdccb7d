/*
 * A spinner that draws its rows from a list of SpinnerData in one of three layouts, "single",
 * "multi" or "account", chosen by the spinnerType XML attribute. setCustomAdaptor hands the chosen
 * layout to a new SpinnerAdaptor. getView inflates the row for the closed spinner. getDropDownView
 * takes that same row through BaseAdapter's default, widens its padding for the open list and
 * shades the selected entry. On every layout pass the spinner pulls itself five
 * density-independent pixels to the left.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.SpinnerData;

import java.util.ArrayList;

public class CmnSpinner extends AppCompatSpinner {

	/**
	 * Read only when setCustomAdaptor runs, so a later change to it does not affect an adapter
	 * already set.
	 */
	String layoutStyle = "single";

	public CmnSpinner(Context context) {
		super(context);
	}

	public CmnSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.CmnSpinner);
			// The "single" default remains when the attribute is missing or reading it throws.
			String type = arr.getString(R.styleable.CmnSpinner_spinnerType);
			if (type != null) {
				layoutStyle = type;
			}
			arr.recycle();
		} catch (Exception e) {
			Log.i("CmnSpinner", "Can not fetch CmnSpinner attribute");
		}

	}

	public CmnSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The adapter copies layoutStyle when it is built; the list is used as is, not copied.
	 */
	public void setCustomAdaptor(ArrayList<SpinnerData> s) {
		setAdapter(new SpinnerAdaptor(getContext(), s, layoutStyle));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// The cast throws if the parent gives layout params that are not MarginLayoutParams.
		MarginLayoutParams params = MarginLayoutParams.class
				.cast(getLayoutParams());
		// The margin is set before super.onLayout and again on every pass; the value is fixed, so
		// repeated passes keep it at -5dp.
		params.leftMargin = -dpToPx(5);
		setLayoutParams(params);
		super.onLayout(changed, left, top, right, bottom);
	}

	public class SpinnerAdaptor extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<SpinnerData> data;
		String layoutType;

		public SpinnerAdaptor(Context c, ArrayList s, String layoutStyle) {
			context = c;
			inflater = LayoutInflater.from(c);
			data = s;
			layoutType = layoutStyle;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			// BaseAdapter's default builds the drop-down row by calling getView, so this row
			// already has its text and its closed-spinner padding.
			View view = super.getDropDownView(position, convertView, parent);

			if (layoutType.equals("account")) {

				TextView acctName = (TextView) view
						.findViewById(R.id.acctName);

				TextView acctBalance = (TextView) view
						.findViewById(R.id.acctBalance);

				TextView acctNumb = (TextView) view.findViewById(R.id.acctNumb);

				acctName.setPadding(dpToPx(24), dpToPx(16), dpToPx(0),
						dpToPx(8));

				acctBalance.setPadding(dpToPx(24), dpToPx(0), dpToPx(0),
						dpToPx(16));

				acctNumb.setPadding(dpToPx(3), dpToPx(16), dpToPx(24),
						dpToPx(8));

				// The "Select Account" row acts as a placeholder: its number and balance are
				// hidden and the name is centred vertically across the whole row.
				if (acctName != null
						&& !acctName.equals("")
						&& acctName.getText().toString()
								.equalsIgnoreCase("Select Account")) {
					acctNumb.setVisibility(View.GONE);
					acctBalance.setVisibility(View.GONE);
					acctName.setVisibility(View.VISIBLE);
					acctName.setPadding(dpToPx(24), dpToPx(16), dpToPx(0),
							dpToPx(16));

					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					acctName.setGravity(Gravity.CENTER_VERTICAL);
					acctName.setLayoutParams(lp2);
				}

			}
			if (layoutType.equals("single")) {
				TextView singleLine = (TextView) view
						.findViewById(R.id.singleLine);
				int leftPadding = dpToPx(24);
				int topPadding = dpToPx(16);
				singleLine.setPadding(leftPadding, topPadding, leftPadding,
						topPadding);
			}

			// Only the currently selected entry is shaded; other rows keep the background from
			// their layout.
			if (position == CmnSpinner.this.getSelectedItemPosition()) {
				view.setBackgroundColor(getResources().getColor(
						R.color.cmn_dropdown_selector_lightgray));
			}

			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For "account", "single" and "multi" a new row is inflated each time and convertView
			// is not reused; any other layout name returns convertView unchanged.
			View view = convertView;

			if (layoutType.equals("account")) {
				view = inflater.inflate(
						R.layout.common_bankaccount_spinnerlayout, null);

				TextView acctName = (TextView) view
						.findViewById(R.id.acctName);

				TextView acctNumb = (TextView) view.findViewById(R.id.acctNumb);
				TextView acctBalance = (TextView) view
						.findViewById(R.id.acctBalance);

				SpinnerData temp = data.get(position);

				acctName.setText(temp.getName());
				acctNumb.setText(temp.getNumber());
				acctBalance.setText(temp.getBalance());

				// The negative top padding of -3dp raises the name and number inside the closed
				// spinner.
				acctName.setPadding(dpToPx(0), dpToPx(-3), dpToPx(0),
						dpToPx(3));

				acctBalance.setPadding(dpToPx(0), dpToPx(0), dpToPx(0),
						dpToPx(5));

				acctNumb.setPadding(dpToPx(0), dpToPx(-3), dpToPx(0),
						dpToPx(3));

				if (acctName != null
						&& !acctName.equals("")
						&& acctName.getText().toString()
								.equalsIgnoreCase("Select Account")) {
					acctNumb.setVisibility(View.GONE);
					acctBalance.setVisibility(View.GONE);
					acctName.setVisibility(View.VISIBLE);
					acctName.setPadding(dpToPx(0), dpToPx(-5), dpToPx(0),
							dpToPx(3));

					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					acctName.setLayoutParams(lp2);
				}
			} else if (layoutType.equals("single")) {
				view = inflater.inflate(
						R.layout.common_singleline_spinnerlayout, null);
				TextView singleLine = (TextView) view
						.findViewById(R.id.singleLine);

				singleLine.setText(data.get(position).getName());
			} else if (layoutType.equals("multi")) {
				view = inflater.inflate(
						R.layout.common_multiline_spinnerlayout, null);
				TextView firstLine = (TextView) view
						.findViewById(R.id.firstMultiLine);
				TextView secondLine = (TextView) view
						.findViewById(R.id.secondMultiLine);

				SpinnerData temp = data.get(position);

				firstLine.setText(temp.getName());
				// The second line of the multi layout shows the balance field of the SpinnerData.
				secondLine.setText(temp.getBalance());
			}
			return view;
		}
	}

	/**
	 * Scales by screen density and truncates toward zero: at density 2.0, 5dp gives 10px, and at
	 * 1.5, 5dp gives 7px after 7.5 is cut.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
