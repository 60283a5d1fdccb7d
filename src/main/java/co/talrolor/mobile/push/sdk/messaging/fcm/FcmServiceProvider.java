/*
 * Connects Firebase Cloud Messaging to the push SDK. initialize starts the default Firebase app.
 * register asks Firebase for the device token in the background and passes it to BroadcastHelper
 * once it arrives.
 */
package co.talrolor.mobile.push.sdk.messaging.fcm;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.BroadcastHelper;
import co.dortatix.sdk.core.MceConfig;
import co.dortatix.mobile.push.sdk.api.MceServiceProvider;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmServiceProvider implements MceServiceProvider {

    private static final String TAG = "Fcm";

    @Override
    public void initialize(Context context, MceConfig config) {

        FirebaseApp.initializeApp(context);
    }

    @Override
    public boolean register(final Context context) {

        // The token comes later through the success listener, so register returns true as soon as
        // the request is made. Only success is listened for, so a failed token request broadcasts
        // nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {

                BroadcastHelper.sendAction(context, token);
            }
        });
        return true;
    }

    @Override
    public String getServiceName() {

        return "FCM";
    }
}
