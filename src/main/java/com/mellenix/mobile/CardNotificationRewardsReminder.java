/*
 * Shows the rewards reminder notification and sets its footer text once the WatchViewStub has
 * inflated its layout variant. It reads no intent data.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

import com.mellenix.mobile.utils.AppUtils;

public class CardNotificationRewardsReminder extends Activity {
    private TextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_rewards_reminder);

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub inflatedStub) {
                // The footer view exists only after inflation, so it is looked up inside the
                // callback.
                footerText = (TextView) inflatedStub
                        .findViewById(R.id.txt_notify_footer);
                footerText.setText(AppUtils.getFooterText());
            }
        });

    }
}
