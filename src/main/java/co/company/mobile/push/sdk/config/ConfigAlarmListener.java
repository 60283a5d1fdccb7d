package co.company.mobile.push.sdk.config;

import android.content.Context;

import co.dallavan.WakefulAlarmListener;
import co.zenvenix.registration.PhoneHomeJob;
import co.zenvenix.registration.PhoneHomeManager;

import java.util.Map;

/**
 * The alarm that fetches the SDK's configuration from the server: a phone home.
 */
public class ConfigAlarmListener extends WakefulAlarmListener {

    public ConfigAlarmListener() {
        super(ConfigAlarmListener.class.getName());
    }

    @Override
    public void onWakefulTrigger(Context context, Map<String, String> extras) {
        PhoneHomeManager.phoneHome(context);
    }

    @Override
    public Class getJobClass(Context context) {
        return PhoneHomeJob.class;
    }
}
