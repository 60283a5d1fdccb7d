/*
 * Shows the transaction-declined notification. Once the WatchViewStub has inflated, it fills the
 * call label and the footer text, and it reads no intent data.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

import com.mellenix.mobile.utils.AppUtils;

public class CardNotificationTransactionDeclined extends Activity {

    private static String TAG = CardNotificationTransactionDeclined.class
            .getSimpleName().toString();
    private TextView footerText;
    private TextView callLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_transaction_declined);

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                footerText = (TextView) inflatedStub
                        .findViewById(R.id.txt_notify_footer);
                callLabel = (TextView) inflatedStub.findViewById(R.id.txt_call_label);
                // The card_call_immediately string resource is used as a format pattern, with the
                // phone number as its one argument. The result is logged and then shown in the
                // call label.
                String callString = String.format(getResources()
                        .getString(R.string.card_call_immediately),
                        "1-800-555-0100");
                AppUtils.log(TAG, "callString = " + callString);
                callLabel.setText(callString);
                footerText.setText(AppUtils.getFooterText());
            }
        });

    }

}
