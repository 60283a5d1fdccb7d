/*
 * Shows a card's statement-available notification from the CardNotificationData passed as the qvBo
 * intent extra. After the WatchViewStub inflates, the views are bound, then the values are filled,
 * then the footer is set. Statement balance, current balance and minimum due are written only when
 * present. The minimum-due label adds the "MM/DD" due date when one is given.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellenix.mobile.model.CardNotificationData;
import com.mellenix.mobile.utils.AppUtils;

public class CardNotificationStatementAvailActivity extends Activity {

    private static String TAG = CardNotificationStatementAvailActivity.class
            .getSimpleName().toString();

    private TextView statementAvailValue;
    private TextView currentBalanceValue;
    private TextView minDueValue;

    private TextView footerText;
    private TextView minDueLabel;

    private CardNotificationData data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_statement_available);
        // Null if the extra is absent, and then updateViews writes nothing.
        data = (CardNotificationData) getIntent().getSerializableExtra("qvBo");
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {

            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                bindViews(inflatedStub);
                updateViews();
                footerText.setText(AppUtils.getFooterText());
            }
        });
    }

    private void updateViews() {
        if (data != null) {
            if (data.getStatementBalance() != null) {
                statementAvailValue.setText(AppUtils.formatAmount(data
                        .getStatementBalance()));
            }
            if (data.getCurrentBalance() != null) {
                currentBalanceValue.setText(AppUtils.formatAmount(data
                        .getCurrentBalance()));
            }
            if (data.getMinimumDue() != null) {
                minDueValue.setText(AppUtils.formatAmount(data
                        .getMinimumDue()));
            }

            // The label becomes "Min.Due " plus the first two slash-separated parts: "08/20" gives
            // "Min.Due 08/20". Any further parts are dropped.
            if (getMinDueDate() != null) {
                minDueLabel.setText("Min.Due " + getMinDueDate());
            }
        }

    }

    private void bindViews(WatchViewStub stub) {
        statementAvailValue = (TextView) stub
                .findViewById(R.id.txt_statement_avail_value);
        currentBalanceValue = (TextView) stub
                .findViewById(R.id.txt_current_bal_value);
        minDueValue = (TextView) stub.findViewById(R.id.txt_min_due_value);
        footerText = (TextView) stub.findViewById(R.id.txt_notify_footer);
        minDueLabel = (TextView) stub.findViewById(R.id.txt_min_due_label);
    }

    private String getMinDueDate() {
        // 08/20 == Due on 08 / 20
        if (data.getDueDate() != null) {
            String dueDate = data.getDueDate();
            // An empty string returns null, so the label keeps its layout text. A non-empty date
            // with no slash throws on date[1].
            if (!TextUtils.isEmpty(dueDate)) {
                String[] date = dueDate.split("\\/");
                AppUtils.log(TAG, "mDueDate = on " + date[0]
                        + "/" + date[1]);
                return date[0] + "/" + date[1];
            }
        }

        return null;
    }
}
