package glassbox.sdk;

import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-call counterparts of bridge actions. setClsCookie ignores null and calls before the agent
 * starts; reportEvent forwards unconditionally.
 */
final class CordovaEventReporter {
    public static final Logger LOG = LoggerFactory.getLogger(CordovaEventReporter.class);

    public CordovaEventReporter() {
    }

    public static void setClsCookie(String clsCookie) {
        if (!SessionSdk.isStarted()) {
            return;
        }
        if (clsCookie != null) {
            LOG.log('i', "Setting cls cookie %s", clsCookie);
            SessionSdk.sdkInstance.getHybridHandler().setClsCookie(clsCookie);
        }
    }

    public static void reportEvent(String eventName, JSONObject properties) throws JSONException {
        Map<String, Object> propertiesMap = JsonUtils.toMap(properties);
        SessionSdk.reportCustomEvent(eventName, propertiesMap);
    }
}
