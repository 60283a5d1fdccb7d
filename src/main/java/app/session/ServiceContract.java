/*
 * Defines the contract between event dispatch and the report service: shared keys for request and
 * result bundles, configuration key names, callback interfaces, and the dispatch methods.
 * EventDispatchTask checks isReady and canDispatch, then calls dispatchEventList or dispatchEvents
 * with itself as the ResultCallback. Results come back through BundleReader, from which it reads
 * RESULT_KEY and COMPLETED_EVENTS_KEY.
 */
package app.session;

import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.event.info.SendableEvent;

public interface ServiceContract {

    String SECURITY_BREACH_KEY = "securityBreach";

    /**
     * EventDispatchTask uses ZERO_CODE as its full-event-list mode and ONE_CODE as its id mode.
     */
    int ZERO_CODE = 0;

    int ONE_CODE = 1;

    int TWO_CODE = 2;

    int FOUR_CODE = 4;

    int FIVE_CODE = 5;


    int ONE_MODE = 1;

    int TWO_MODE = 2;

    String REQUEST_NAME = "Request";

    int MAGIC_CODE = 85492;

    /**
     * Built once, when the interface is initialized, by createEventNames. The field is final, but
     * the array elements can still be reassigned.
     */
    String[] EVENT_NAMES = createEventNames();

    String EVENTS_KEY = "events";

    String EVENT_IDS_KEY = "event_ids";

    String SESSION_KEY = "session";

    String RECEIVER_KEY = "receiver";

    String RESULT_KEY = "result";

    String COMPLETED_EVENTS_KEY = "completedEvents";

    String CUSTOM_DATA_KEY = "customData";

    String AGENT_METADATA_KEY = "agentMetadata";

    String TOKEN_KEY = "token";

    String CLSE_KEY = "clse";

    String ADDITIONAL_TOKEN_KEY = "additionalToken";

    /**
     * A read-only view of a service result, queried by key.
     */
    interface BundleReader {
        boolean hasKey(String key);

        int getIntValue(String key);

        String getStringValue(String key);
    }

    /**
     * Receives either a result bundle or the error that stopped the dispatch.
     */
    interface ResultCallback {
        void onResult(BundleReader bundle);

        void onError(Throwable e);
    }

    interface ConfigSource {

        String URL_KEY = "url";

        String APP_ID_KEY = "appid";

        String CERT_KEY = "cert";

        String CONFIG_URL_KEY = "applicationConfigUrl";

        String INTERNAL_CONFIG_KEY = "isInternalConfig";

        String HYBRID_MODE_KEY = "isHybridMode";

        String USER_PROPERTIES_KEY = "userProperties";

        String PLUGIN_TYPE_KEY = "pluginType";

        String PLUGIN_NATIVE = "Native";

        String PLUGIN_COMPOSE = "Compose";

        String PLUGIN_REACT_NATIVE = "ReactNative";

        String PLUGIN_CORDOVA = "Cordova";

        String PLUGIN_FLUTTER = "Flutter";

        String PLUGIN_XAMARIN = "Xamarin";

        String SCREENS_TO_EXCLUDE_KEY = "screensToExclude";

        String DISCARD_NATIVE_SCREENS_KEY = "discardAllNativeScreens";

        String FRAGMENTS_SUPPORTED_KEY = "isFragmentsSupported";

        String ANDROIDX_SUPPORTED_KEY = "isAndroidXSupported";

        String CONFIG_PATH_KEY = "configPath";

        String MULTIPLE_FRAGMENTS_KEY = "useMultipleFragmentsForExclusion";

        String OFFLINE_EXECUTION_KEY = "permitOfflineExecution";

        String SENSITIVE_ANALYTICS_KEY = "sensitiveDataHardeningAnalytics";

        String SENSITIVE_CONFIG_KEY = "sensitiveDataHardeningConfiguration";

        /**
         * CUID_KEY and CUID_ALT_KEY hold the same string, so they look up the same entry.
         */
        String CUID_KEY = "CUID";

        String DISABLE_NATIVE_DETECTION_KEY = "disableNativeDetection";

        String SECURITY_BREACH_KEY_ALT = "externalPluginEngine";

        String CUID_ALT_KEY = "CUID";

        String MONITOR_SESSION_RATIO_KEY = "monitorSessionRatio";

        String DOM_RECORDING_KEY = "domRecordingEnabled";

        /**
         * EventDispatchTask reads this flag with a default of false before scheduling itself.
         */
        String MONITOR_SESSION_KEY = "monitorSession";

        String DEVICE_MONITOR_RATIO_KEY = "deviceMonitorSessionRation";


        Map<String, String> getUserProperties();

        void setUrl(String url);

        String getCert();

        String getConfigUrl();

        String getConfigPath();

        JSONObject getConfigJson();

        String getPluginType();

        boolean isHybridMode();

        Map<String, String> getScreensMap();

        List<String> getFragmentsList();

        String getInternalConfig();

        String getAppId();

        void setAppId(String appId);

        String getOfflineMode();

        String getCuid();

    }

    interface LooperListener {

        void onLooperReady(Looper looper);

        void onLooperError(Throwable e);
    }

    /**
     * Sends full event objects; EventDispatchTask passes the non-empty list from getPendingEvents.
     */
    void dispatchEventList(List<? extends SendableEvent> events, ResultCallback callback);

    /**
     * Sends stored event ids together with the session token that the store returned with them.
     */
    void dispatchEvents(List<Integer> storeTokens, String sessionToken, ResultCallback callback);

    boolean isReady();

    /**
     * Receives the current dispatch mode value; EventDispatchTask sends events only when this
     * returns false.
     */
    boolean canDispatch(int mode);

    /**
     * A static interface method, so EVENT_NAMES can be built at initialization without an
     * implementing class.
     */
    static String[] createEventNames() {
        return new String[]{"Event",
                "EventIds",
                "FetchConfiguration",
                "DatabaseStore",
                "FAILURE",
                "BatchEvent"};
    }

}
