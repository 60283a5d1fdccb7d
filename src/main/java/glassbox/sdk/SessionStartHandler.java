/*
 * Turns the outcome of a configuration request into session notifications. A config whose
 * monitorSession is true yields onSessionStarted, followed by a warning when one is present. Any
 * other config yields onSessionExcluded with a reason. An error yields onSessionFailed. Both the
 * started and the excluded paths report the sampler's raw configuration.
 */
package glassbox.sdk;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

import app.config.Config;
import app.config.MonitorConfig;
import app.config.UploadPolicy;
import agent.config.ErrorListener;

public class SessionStartHandler implements ErrorListener {
    public static final String WARN_MSG_KEY = "warnMsg";
    public static final String WIFI_ONLY_MSG = "Session configured to be monitored on WiFi only";
    public static final String DEVICE_FILTERED_MSG = "Device type is filtered out due to configuration";
    public static final String NOT_MONITORED_MSG = "Session configured to not be monitored";
    public final UploadPolicy wifiChecker;
    public final SessionCallbacks callback;
    public final MonitorConfig sampler;

    public SessionStartHandler(MonitorConfig sampler, UploadPolicy policy, SessionCallbacks callback) {
        this.sampler = sampler;
        this.wifiChecker = policy;
        this.callback = callback;
        // The fields are assigned first, but the throw means no instance with a null callback can
        // exist.
        if (callback == null) {
            throw new NullPointerException("expecting session callback");
        }
    }

    @Override
    public void onResult(Config cfg) {
        final Map<String, Object> confUsed = sampler.getRawConfiguration();
        // A missing monitorSession counts as false, so the session is reported as excluded.
        if (cfg.getBoolean("monitorSession", Boolean.FALSE)) {
            callback.onSessionStarted(confUsed);
            String msg = (String) cfg.getValue(WARN_MSG_KEY);
            // A null or empty warnMsg sends no warning; when a warning is sent, it always follows
            // onSessionStarted.
            if (!TextUtils.isEmpty(msg)) {
                callback.onSessionWarning(msg);
            }
        } else {
            // Reasons are tried in order. If the upload policy refuses upload, the WiFi message
            // wins even when the device is also filtered. Next, isDeviceMonitored false gives the
            // device message; a missing key counts as true. Otherwise the generic message is used.
            String pref = !wifiChecker.shouldUpload() ? WIFI_ONLY_MSG : (!cfg.getBoolean("isDeviceMonitored",Boolean.TRUE) ? DEVICE_FILTERED_MSG :
                    NOT_MONITORED_MSG);
            callback.onSessionExcluded(pref, confUsed);
        }
    }


    @Override
    public void onError(Throwable e) {
        callback.onSessionFailed(e);
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.DEVICE_TYPES;
    }
}
