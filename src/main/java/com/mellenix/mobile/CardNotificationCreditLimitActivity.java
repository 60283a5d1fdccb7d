/*
 * Shows a card's credit-limit notification from the CardNotificationData passed as the qvBo intent
 * extra. Views are bound only in the WatchViewStub inflation callback, once the round or
 * rectangular variant exists. The callback then fills the amounts and the footer. Each amount is
 * written only when present, and the credit utilization percent sets both a label and a progress
 * bar.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellenix.mobile.model.CardNotificationData;
import com.mellenix.mobile.utils.AppUtils;

public class CardNotificationCreditLimitActivity extends Activity {

    private static String TAG = CardNotificationCreditLimitActivity.class
            .getSimpleName().toString();

    private TextView currentBalanceValue;
    private TextView availableCreditValue;
    private TextView totalCreditLineValue;

    private TextView footerText;
    private TextView utilizationPercent;
    private ProgressBar progressBar;

    private CardNotificationData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_credit_limit);
        // Null if the extra is absent, and then no values are written.
        data = (CardNotificationData) getIntent().getSerializableExtra("qvBo");
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                bindViews(inflatedStub);
                // Values are filled before the footer text here. If updateViews throws on a bad
                // percent string, the footer is never set.
                updateViews();
                footerText.setText(AppUtils.getFooterText());
            }
        });
    }

    private void updateViews() {
        if (data != null) {
            if (data.getAvailableCredit() != null) {
                availableCreditValue.setText(AppUtils.formatAmount(data
                        .getAvailableCredit()));
            }
            if (data.getCurrentBalance() != null) {
                currentBalanceValue.setText(AppUtils.formatAmount(data
                        .getCurrentBalance()));
            }
            if (data.getTotalCreditLine() != null) {
                totalCreditLineValue.setText(AppUtils.formatAmount(data
                        .getTotalCreditLine()));
            }

            if (data.getCreditUtilizationPercent() != null) {

                // Parsed and rounded to a whole percent: "89.6" becomes 90. Non-numeric text
                // throws NumberFormatException.
                final int creditUtilization = (int) Math
                        .round(Double.parseDouble(data.getCreditUtilizationPercent()));
                AppUtils.log(TAG, "CreditLimitActivity :Credit Utilization Percent" + creditUtilization);
                utilizationPercent.setText(creditUtilization + "%");

                // Negative values are shown as 0 on the bar, but the label keeps the negative
                // number.
                if (creditUtilization < 0) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(creditUtilization);
                }
            }
        }

    }

    /**
     * Looks views up in the inflated stub, so it only works after inflation.
     */
    private void bindViews(WatchViewStub stub) {
        availableCreditValue = (TextView) stub
                .findViewById(R.id.txt_avail_credit_value);
        currentBalanceValue = (TextView) stub
                .findViewById(R.id.txt_current_bal_value);
        totalCreditLineValue = (TextView) stub
                .findViewById(R.id.txt_total_credit_line_value);
        footerText = (TextView) stub.findViewById(R.id.txt_notify_footer);
        utilizationPercent = (TextView) stub
                .findViewById(R.id.txt_utilisation_percent);
        progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);

    }
}
