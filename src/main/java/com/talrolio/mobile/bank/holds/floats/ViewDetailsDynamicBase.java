package com.talrolio.mobile.bank.holds.floats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankListAdapter;

/**
 * This class is used to show dynamic values in the view details page
 */
public class ViewDetailsDynamicBase extends LinearLayout {

    /**
     * ImageView used to display the check icons corresponding to check status
     */
    public ImageView checkStatusIcon;

    /**
     * TextView used to display the float amount-date pairs
     */
    public TextView availableOn, floatAmount;

    /**
     * Context of the activity
     */
    private Context context;

    /**
     * String variable used for the check status
     */
    public static final String CHECK_RETURNED = "returned";

    /**
     * This value selects the green checkmark icon in setValues.
     */
    private static final String CHECK_CLEARED = "cleared";

    @SuppressWarnings("unused")
    private static final String CHECK_NOT_CLEARED = "not_cleared";

    /**
     * Constructor for ViewDetailsDynamicBase class
     * 
     * @param context
     */
    public ViewDetailsDynamicBase(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as its parent so its XML layout params apply, then
        // added explicitly below.
        View view = inflater.inflate(R.layout.view_details_dynamic, this,
                false);
        availableOn = (TextView) view
                .findViewById(R.id.avail_on_date);
        floatAmount = (TextView) view
                .findViewById(R.id.float_amt_value);
        checkStatusIcon = (ImageView) view
                .findViewById(R.id.check_icon);

        addView(view);
    }

    /**
     * Method used to set the values of the float amount and its date
     * 
     * @param availOnDate
     * @param floatAmt
     * @param checkStatus
     */
    public void setValues(final String availOnDate, final String floatAmt,
            final String checkStatus) {

        // The date stays empty when availOnDate is null or shorter than 10 characters. If only the
        // formatting fails, it keeps the raw first 10 characters.
        String availableDate = "";
        if (availOnDate != null) {
            try {
                // Only the first 10 characters are kept as the date part; anything after them is
                // dropped.
                availableDate = availOnDate.substring(0, 10);
                availableDate = BankListAdapter.formatDisplayDate(availableDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returned checks show a fixed label instead of an available date. The status must be
        // non-null.
        if (checkStatus.equalsIgnoreCase(CHECK_RETURNED)) {
            availableOn.setText(context.getResources().getString(
                    R.string.returned_check));
        } else {
            availableOn.setText(context.getResources().getString(
                    R.string.available_on) + " " + availableDate);
        }

        floatAmount.setText(floatAmt);

        // Only the cleared and returned statuses change the icon; any other status keeps the
        // layout's image.
        if (checkStatus.equalsIgnoreCase(CHECK_CLEARED)) {
            checkStatusIcon.setImageResource(R.drawable.holds_floats_green_checkmark_icon);
        } else if (checkStatus.equalsIgnoreCase(CHECK_RETURNED)) {
            checkStatusIcon.setImageResource(R.drawable.error_icon_gray);
        }
    }
}
