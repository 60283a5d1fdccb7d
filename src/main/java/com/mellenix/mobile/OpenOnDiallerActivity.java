/*
 * Sends a fixed number string on the "/notificationcalldialer" path through
 * MessageListenerService, then closes at once without setting any layout.
 */
package com.mellenix.mobile;

import android.os.Bundle;

import com.mellenix.mobile.service.MessageListenerService;
import com.mellenix.mobile.utils.AppUtils;

public class OpenOnDiallerActivity extends android.app.Activity {
    private static String TAG = OpenOnDiallerActivity.class.getSimpleName().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.log(TAG, "Inside OpenOnDiallerActivity");
        String payloaddialler = "1-800-555-0199";
        MessageListenerService.sendMessage("/notificationcalldialer", payloaddialler);
        finish();
    }
}
