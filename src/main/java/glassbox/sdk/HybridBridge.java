/*
 * Lets tracked WebViews read session context from JavaScript for hybrid recording. matchesChecked
 * vets a WebView, injects the shared BridgeContext under BRIDGE_NAME and records a hash-based key
 * in trackedViews. onEvent fills BridgeContext from service config (app id, CUID prefix, session
 * id, recording flags). onResult later applies remote config, setting hybridDisabled and starting
 * or stopping recording on that same BridgeContext. Page scripts then call getContext, which
 * serializes the shared state to JSON, so every tracked WebView sees the latest values.
 */
package glassbox.sdk;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import agent.config.ErrorListener;
import agent.config.Listeners;
import agent.config.MaskViewProperty;
import app.config.Config;
import app.deviceid.DeviceIdManager;
import app.error.AgentException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceConfig;
import app.session.ServiceContract;
import brinoria.g51743671.se3c65e91.viewpager.ViewMatcher;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes a JavaScript bridge to tracked WebViews for hybrid recording.
 */
public class HybridBridge implements Listeners.ActivityEventListener2, ViewMatcher, ErrorListener {

    /**
     * Name under which BridgeContext is injected into page scripts, so a page calls
     * glassboxMobileBridge.getContext().
     */
    public static final String BRIDGE_NAME = "glassboxMobileBridge";
    public static final Logger LOGGER = LoggerFactory.getLogger(HybridBridge.class);

    /**
     * Keys of WebViews that received the bridge, wrapped in a synchronized list so that each
     * single add or contains call is locked.
     */
    public final Collection<MaskViewProperty> trackedViews;
    public final BridgeContext jsContext;
    public boolean hybridDisabled;

    /**
     * Null until onEvent assigns it; isHybridModeEnabled and matchesChecked unbox it, so onEvent
     * must run before either is called.
     */
    public Boolean hybridMode;

    public HybridBridge() {
        this.hybridDisabled = false;
        this.trackedViews = Collections.synchronizedList(new ArrayList<MaskViewProperty>());
        this.jsContext = new BridgeContext();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * The key carries only the view's hash code plus placeholder fields, so isTracked and
     * trackView compare keys built the same way instead of holding the View itself.
     */
    public static MaskViewProperty viewKey(View view) {
        return new MaskViewProperty(-1, null, null, null, null, null, null, null, null, null, null, null, view.hashCode(), null, true);
    }

    public boolean isTracked(View view) {
        return view instanceof WebView && trackedViews.contains(viewKey(view));
    }

    /**
     * Skips keys already present, so trackedViewCount counts a matching key once.
     */
    public final void trackView(MaskViewProperty key) {
        if (!this.trackedViews.contains(key)) {
            this.trackedViews.add(key);
        }
    }

    public boolean isHybridModeEnabled() {
        return hybridMode;
    }

    @Override
    public boolean matches(View view) {
        return view instanceof WebView;
    }

    /**
     * A non-WebView returns false. Otherwise the checks run in order: remote disable, then
     * JavaScript enabled, then hybridMode. Each failing check throws, and the bridge is injected
     * and the view tracked only when all three pass.
     */
    @Override
    public boolean matchesChecked(View view) throws AgentException {
        if (!(view instanceof WebView)) {//not a Web View.
            return false;
        }

        final WebView wv = (WebView) view;
        if (hybridDisabled) {
            getLogger().log('i', "Hybrid mode is disabled from remote configuration");
            throw new AgentException("Hybrid mode is disabled from remote configuration tracking WebView failed!");
        }

        final WebSettings webSettings = wv.getSettings();
        if (webSettings == null || !webSettings.getJavaScriptEnabled()) {
            throw new AgentException("Please enable JavaScript. etc: webView.getSettings().setJavaScriptEnabled(true)");
        }

        if (!hybridMode) {
            throw new IllegalStateException("Please set hybridMode() in the StartupSettings");
        }

        //add the instance of js interface
        wv.addJavascriptInterface(jsContext, BRIDGE_NAME);
        // Tracked only after injection, so isTracked reports true just for WebViews that hold the
        // bridge.
        trackView(viewKey(wv));

        return true;
    }

    /**
     * Services are fetched by numeric id and cast to their types. Missing flags default to false,
     * and the CUID goes through withTrailingSlash so it forms its own path segment in the report
     * URI.
     */
    @Override
    public void onEvent(ServiceRegistry registry) {
        final DeviceIdManager deviceIdManager = (DeviceIdManager) registry.getService(22);
        final ServiceContract.ConfigSource recordingSession = (ServiceContract.ConfigSource) registry.getService(26);
        final ServiceConfig serviceConfig = (ServiceConfig) registry.getService(3);

        hybridMode = serviceConfig.getValueOrDefault("isHybridMode", Boolean.FALSE);
        boolean monitorSession = serviceConfig.getValueOrDefault("monitorSession", Boolean.FALSE);
        boolean domRecording = serviceConfig.getValueOrDefault("domRecordingEnabled", Boolean.FALSE);

        final String appId = (String) serviceConfig.getValue("appid");
        final String cuidPrefix = withTrailingSlash((String) serviceConfig.getValue("CUID"));

        jsContext.configure(appId, cuidPrefix, deviceIdManager.getSessionId(), recordingSession, monitorSession, domRecording);
    }

    @Override
    public void onResult(Config config) {
        // Read only by the next matchesChecked call; WebViews that already received the bridge
        // keep it.
        hybridDisabled = config.getBoolean("disableHybridMode", false);//DISABLE_HYBRID

        // takeSnapshot defaults to true, so enabling monitorSession without it turns DOM recording
        // on. Disabling monitorSession also replaces the session id with EMPTY_SESSION_ID.
        boolean recordingEnabled = config.getBoolean("monitorSession", false);
        if (recordingEnabled) {
            boolean domRecordingEnabled = config.getBoolean("takeSnapshot", true);
            jsContext.startRecording(domRecordingEnabled);
        } else {
            jsContext.stopRecording();
        }
    }

    /**
     * Example: "acme" becomes "acme/". Null or "" becomes "", and the report URI then starts
     * directly with /thickclient.
     */
    public final String withTrailingSlash(String value) {
        final String suffix = "/";
        return value == null || value.isEmpty() ? "" : value + suffix;
    }

    /**
     * Nothing is cleared here, so trackedViews and the bridge state outlive a reset.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    public int trackedViewCount() {
        return trackedViews.size();
    }

    /**
     * Javascript interface that is callable from the webView
     */
    public static class BridgeContext {

        /**
         * recordingEnabled, domRecordEnabled and mobileReportURI go in the nested config object;
         * the other keys sit at the top level of the JSON.
         */
        public static final String KEY_SESSION_ID = "sessionId";
        public static final String KEY_CLOSE_REASON = "clse";
        public static final String KEY_ROUND_TRIP_OFFSET = "rto";
        public static final String KEY_MOBILE_REPORT_URI = "mobileReportURI";
        public static final String KEY_CONFIG = "config";
        public static final String KEY_RECORDING_ENABLED = "recordingEnabled";
        public static final String KEY_DOM_RECORD_ENABLED = "domRecordEnabled";
        /**
         * The first %s is the CUID prefix including its slash, the second is the app id: "acme/"
         * and "app1" give /acme/thickclient/report/app1/glassbox.
         */
        public static final String REPORT_URL_FORMAT = "/%sthickclient/report/%s/glassbox";
        /**
         * Sent as sessionId whenever recording is off, and stored as the session id by
         * stopRecording.
         */
        public static final String EMPTY_SESSION_ID = "11111111-1111-1111-1111-111111111111";

        /**
         * All fields are written together through configure; startRecording and stopRecording
         * reuse it and change only the recording fields, plus the session id for stop.
         */
        public String appId;
        public String sessionId;
        public ServiceContract.ConfigSource recordingSession;
        public String cuidPrefix;
        public boolean recordingEnabled;
        public boolean domRecordEnabled;

        /**
         * Creates JSON of context data for public api.
         *
         * @return JSON String with context data
         */
        @JavascriptInterface
        public String getContext() {
            final String context = buildJsContext();
            getLogger().log('d', "On Creation of hybrid jsContext %s", context);
            return context;
        }

        /**
         * Creates JSON of context data for public api.
         *
         * @return JSON String with context data
         */
        public final String buildJsContext() {
            try {
                JSONObject jsContext = new JSONObject();

                // The real session id reaches the page only while recording is enabled.
                String sessionIdToUse = recordingEnabled ? this.sessionId : EMPTY_SESSION_ID;
                jsContext.put(KEY_SESSION_ID, sessionIdToUse);

                //Add closeReason and rtoTime from latest config
                ServiceContract.ConfigSource recordingSessionCopy = this.recordingSession;

                // The field is read once into a local, so the null check and the getConfigUrl call
                // use the same object.
                if (recordingSessionCopy != null) {
                    String closeReason = recordingSessionCopy.getConfigUrl();
                    String latestRTOTime = this.recordingSession.getPluginType();

                    // Empty values are left out rather than sent as empty strings, so page code
                    // has to treat clse and rto as optional.
                    if (!TextUtils.isEmpty(closeReason))
                        jsContext.put(KEY_CLOSE_REASON, closeReason);

                    if (!TextUtils.isEmpty(latestRTOTime))
                        jsContext.put(KEY_ROUND_TRIP_OFFSET, latestRTOTime);
                }

                JSONObject config = new JSONObject();
                config.put(KEY_RECORDING_ENABLED, recordingEnabled);
                config.put(KEY_DOM_RECORD_ENABLED, domRecordEnabled);
                config.put(KEY_MOBILE_REPORT_URI, String.format(REPORT_URL_FORMAT, cuidPrefix, appId));

                jsContext.put(KEY_CONFIG, config);
                // Android's org.json escapes / as \/, so stripping backslashes restores the report
                // path: "\/acme\/thickclient" becomes "/acme/thickclient". Any other escaping
                // backslash inside a value is removed as well.
                return jsContext.toString().replace("\\", "");

            } catch (JSONException e) {
                // The page then receives null from getContext instead of a JSON string.
                getLogger().log('e', "failed to build jsContext", e);
                return null;
            }
        }

        public void configure(String appId, String cuidPrefix, String sessionId, ServiceContract.ConfigSource recordingSession, boolean recordingEnabled, boolean domRecordEnabled) {
            this.appId = appId;
            this.cuidPrefix = cuidPrefix;
            
            this.sessionId = sessionId;
            this.recordingSession = recordingSession;
            this.recordingEnabled = recordingEnabled;
            this.domRecordEnabled = domRecordEnabled;
        }

        /**
         * Keeps the current session id, so after stopRecording it stays EMPTY_SESSION_ID until
         * onEvent calls configure again.
         */
        public void startRecording(boolean domRecordingEnabled) {
            configure(appId, cuidPrefix, sessionId, recordingSession, true, domRecordingEnabled);
        }

        public void stopRecording() {
            configure(appId, cuidPrefix, EMPTY_SESSION_ID, recordingSession, false, false);
        }
    }

}
