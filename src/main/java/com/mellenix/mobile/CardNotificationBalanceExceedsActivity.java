/*
 * Shows a card's balance-exceeded notification on the watch, using the CardNotificationData passed
 * as the qvBo intent extra. onCreate sets the layout, then waits for the WatchViewStub to inflate
 * its round or rectangular variant. Only after that are the views bound, the footer set and the
 * amounts filled in, because the views do not exist before inflation. Each amount is shown only
 * when present, and the utilization percent drives both a text label and a progress bar scaled to
 * 100.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellenix.mobile.model.CardNotificationData;
import com.mellenix.mobile.utils.AppUtils;

public class CardNotificationBalanceExceedsActivity extends Activity {

    private static String TAG = CardNotificationBalanceExceedsActivity.class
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
        setContentView(R.layout.notification_balance_exceeds);
        // Null if the extra is absent, in which case updateViews leaves every field at its layout
        // default.
        data = (CardNotificationData) getIntent().getSerializableExtra("qvBo");
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                bindViews(inflatedStub);
                footerText.setText(AppUtils.getFooterText());
                // A max of 100 makes the rounded percent map directly onto the bar.
                progressBar.setMax(100);
                updateViews();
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
            if (data.getUtilizationPercent() != null) {

                // The percent string is parsed and rounded: "72.5" becomes 73 and "-3.2" becomes
                // -3. parseDouble throws NumberFormatException on non-numeric text.
                final int utilizationPercentage = (int) Math
                        .round(Double.parseDouble(data.getUtilizationPercent()));
                AppUtils.log(TAG, "UtilizationPercent "
                        + utilizationPercentage + " Percent");
                utilizationPercent.setText(utilizationPercentage + "%");

                // A negative value sets the bar to 0, while the label still shows the negative
                // number. Values above 100 are passed to the bar unchanged.
                if (utilizationPercentage < 0) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(utilizationPercentage);
                }
            }
        }

    }

    /**
     * Has to run from the inflation callback, since it looks views up in the inflated stub.
     */
    private void bindViews(WatchViewStub stub) {
        currentBalanceValue = (TextView) stub
                .findViewById(R.id.txt_current_bal_value);
        availableCreditValue = (TextView) stub
                .findViewById(R.id.txt_avail_credit_value);
        totalCreditLineValue = (TextView) stub
                .findViewById(R.id.txt_totalcredit_line_label_value);
        footerText = (TextView) stub.findViewById(R.id.txt_notify_footer);
        utilizationPercent = (TextView) stub
                .findViewById(R.id.txt_utilisation_percent);
        progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);

    }
}
