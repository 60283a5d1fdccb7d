/*
 * Forwards a notification's "payloadcustomKey" value and "notify_id" on the "/openonphone" path
 * through MessageListenerService, then closes without setting any layout.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.os.Bundle;

import com.mellenix.mobile.service.MessageListenerService;
import com.mellenix.mobile.utils.AppUtils;

public class OpenOnPhoneActivity extends Activity {
    private static String TAG = OpenOnPhoneActivity.class.getSimpleName().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.log(TAG, " Inside OpenOnPhoneActivity");
        if(getIntent() != null){
            String url = getIntent().getExtras().getString("payloadcustomKey");
            int notifId = getIntent().getExtras().getInt("notify_id");
            // The two values are joined with an underscore: a value "x" with id 7 sends "x_7", and
            // a missing id is read as 0.
            MessageListenerService.sendMessage("/openonphone", url + "_" + notifId);
            AppUtils.log(TAG,"Constants.PATH_CARD_OPENONPHONE = "+url + "_" + notifId);
        }
        finish();
    }
}
