package com.talrolio.mobile.bank.accountholdandfloats.floats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankListAdapter;

/**
 * 
 *         A row of the Floats view details, showing the “Avail on Date” with
 *         the float amount and a status icon. This is a base class to
 *         initialize the views which will show this information dynamically.
 * 
 */

public class ViewDetailsDynamicBase extends LinearLayout {

	private Context context;
	public TextView availOnDateText;
	public TextView floatAmountText;
	public ImageView checkIcon;

	public ViewDetailsDynamicBase(final Context context) {
		super(context);
		this.context = context;
		final LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this row as parent but not attached, so the layout params of the inflated
		// root are kept; addView below attaches it exactly once.
		final View view = layoutInflater.inflate(
				R.layout.view_details_dynamic, this, false);
		availOnDateText = (TextView) view.findViewById(R.id.avail_on_date);
		floatAmountText = (TextView) view.findViewById(R.id.float_amt_value);
		checkIcon = (ImageView) view.findViewById(R.id.check_icon);
		addView(view);
	}

	/**
	 * 
	 * The row contains three sections - Avail on date, Float amount and
	 * Icon. The icon shows a green checkmark if the float status is cleared
	 * and a gray error icon if the float status is returned.
	 * 
	 * If float status is returned - The first row would be Returned Check and
	 * no date info will be shown. Otherwise the first row would be Available
	 * on <clearedDate>.
	 * 
	 * 
	 * @param dynamicClearedDate
	 *            date whose first ten characters are formatted for display
	 * @param dynamicFloatAmount
	 *            float amount text
	 * @param dynamicFloatStatus
	 *            float status, such as cleared or returned
	 */
	public void setValues(String dynamicClearedDate,
			String dynamicFloatAmount, String dynamicFloatStatus) {

		// Stays empty when the date is null or cannot be formatted, so a row that is not returned
		// then shows the available text, a space and no date.
		String formattedClearedDate = "";
		if (dynamicClearedDate != null) {
			try { // Get Cleared Date
				// A date shorter than ten characters throws here; the catch logs it and leaves the
				// date empty instead of failing the row.
				formattedClearedDate = dynamicClearedDate.substring(0, 10);
				formattedClearedDate = BankListAdapter
						.formatDisplayDate(formattedClearedDate);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// dynamicFloatStatus must not be null. It is compared ignoring case, so "Returned" and
		// "RETURNED" both match.
		if (dynamicFloatStatus.equalsIgnoreCase("returned")) {
			availOnDateText.setText(context.getResources().getString(
					R.string.returned_check));
		} else {
			availOnDateText.setText(context.getResources().getString(
					R.string.available_on)
					+ " " + formattedClearedDate);
		}

		floatAmountText.setText(dynamicFloatAmount);

		// Any status other than cleared or returned leaves the icon unchanged.
		if (dynamicFloatStatus.equalsIgnoreCase("cleared")) {
			checkIcon
					.setImageResource(R.drawable.holds_floats_green_checkmark_icon);
		} else if (dynamicFloatStatus.equalsIgnoreCase("returned")) {
			checkIcon.setImageResource(R.drawable.error_icon_gray);
		}
	}
}
