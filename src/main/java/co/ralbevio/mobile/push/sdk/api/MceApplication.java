package co.ralbevio.mobile.push.sdk.api;

import android.app.Application;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.sdk.core.MceConfig;
import co.evtavia.mobile.push.sdk.AlarmStore;

/**
 * The Application base of apps that use the push SDK: on start it reads the SDK's settings
 * (mce.properties), starts the SDK with them and follows the app's activities for sessions.
 */
public class MceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MceConfig config = MceConfig.load(this);
        AlarmStore.setMceConfiguration(this, config);
        MceSdk.getRegistrationClient().start(this, config);
        MceSdk.startTracking(this);
    }
}
