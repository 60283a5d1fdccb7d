/*
 * Shows a card's minimum-payment-due notification from the CardNotificationData passed as the qvBo
 * intent extra. After the WatchViewStub inflates, the callback binds the views, builds the
 * month-name table, sets the footer and fills the values, in that order. Amounts are written only
 * when present. The due date, expected as "MM/DD", is split into a day label and a three-letter
 * month label.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

import com.mellenix.mobile.model.CardNotificationData;
import com.mellenix.mobile.utils.AppUtils;

import java.util.HashMap;

public class CardNotificationMinimumPaymentDueActivity extends Activity {

    private static String TAG = CardNotificationMinimumPaymentDueActivity.class
            .getSimpleName().toString();

    private TextView statementBalanceValue;
    private TextView currentBalanceValue;
    private TextView minimumDueValue;

    private TextView footerText;
    private TextView dueDateText;
    private TextView dueMonthText;

    private CardNotificationData data;

    /**
     * Maps zero-padded month strings to three-letter labels. It is empty until initMonthNames runs
     * in the inflation callback.
     */
    HashMap<String, String> monthNames = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_minimum_payment_due);

        data = (CardNotificationData) getIntent().getSerializableExtra("qvBo");
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                bindViews(inflatedStub);
                // Has to precede updateViews, or getDueMonth finds no entry and the month label
                // stays unset.
                initMonthNames();
                footerText.setText(AppUtils.getFooterText());
                updateViews();
            }
        });
    }

    private void updateViews() {
        if (data != null) {
            if (data.getStatementBalance() != null) {
                statementBalanceValue.setText(AppUtils.formatAmount(data
                        .getStatementBalance()));
            }
            if (data.getCurrentBalance() != null) {
                currentBalanceValue.setText(AppUtils.formatAmount(data
                        .getCurrentBalance()));
            }
            if (data.getMinimumDue() != null) {
                minimumDueValue.setText(AppUtils.formatAmount(data
                        .getMinimumDue()));
            }
            // getDueDay and getDueMonth each parse the date again on every call.
            if (getDueDay() != null) {
                dueDateText.setText(getDueDay());
            }

            if (getDueMonth() != null) {
                dueMonthText.setText(getDueMonth());
            }

        }

    }

    private void bindViews(WatchViewStub stub) {
        statementBalanceValue = (TextView) stub
                .findViewById(R.id.txt_statement_bal_value);
        currentBalanceValue = (TextView) stub
                .findViewById(R.id.txt_current_bal_value);
        minimumDueValue = (TextView) stub
                .findViewById(R.id.txt_minimum_due_value);
        footerText = (TextView) stub.findViewById(R.id.txt_notify_footer);
        dueDateText = (TextView) stub.findViewById(R.id.txt_due_date);
        dueMonthText = (TextView) stub.findViewById(R.id.txt_due_month);
    }

    private String getDueDay() {
        // 08/20 == Due on 08 / 20
        if (data.getDueDate() != null && !data.getDueDate().isEmpty()) {
            String dueDate = data.getDueDate();
            // Expects "MM/DD". A non-empty date without a slash makes date[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] date = dueDate.split("\\/");
            AppUtils.log(TAG, "mDueDate = on " + date[0]
                    + "/" + date[1]);

            return date[1];
        }
        return null;

    }

    /**
     * Looks up the part before the slash in monthNames, so "08/20" gives "AUG". An unpadded month
     * such as "8/20" finds no key and returns null, which leaves the month label unchanged.
     */
    private String getDueMonth() {
        if (data.getDueDate() != null && !data.getDueDate().isEmpty()) {
            String dueDate = data.getDueDate();
            String[] date = dueDate.split("\\/");
            AppUtils.log(TAG, "mDueDate = on " + date[0]
                    + "/" + date[1]);

            return monthNames.get(date[0]);
        }
        return null;

    }

    /**
     * Keys are two-digit strings, so a month with no leading zero matches nothing.
     */
    private void initMonthNames() {

        monthNames.put("01", "JAN");
        monthNames.put("02", "FEB");
        monthNames.put("03", "MAR");
        monthNames.put("04", "APR");
        monthNames.put("05", "MAY");
        monthNames.put("06", "JUN");
        monthNames.put("07", "JUL");
        monthNames.put("08", "AUG");
        monthNames.put("09", "SEP");
        monthNames.put("10", "OCT");
        monthNames.put("11", "NOV");
        monthNames.put("12", "DEC");

    }

}
