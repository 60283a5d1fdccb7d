package glassbox.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.error.AgentException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ManifestServiceConfig;
import app.session.ServiceConfig;
import app.device.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for a Cordova hybrid layer: maps JavaScript action names to codes and
 * forwards them to Agent. All state is static and shared by every caller.
 */
final class CordovaBridge {

    public static final int ACTION_START = 0, ACTION_STOP = 1,
            ACTION_REPORT_EVENT = 2, ACTION_SET_SCREEN_SENSITIVE = 3,
            ACTION_ON_EVENT = 4, ACTION_DOM_REPORT = 5, ACTION_SET_SESSION_COOKIE = 6,
            ACTION_ON_BRIDGE_READY = 7, ACTION_START_SCREEN = 8, ACTION_PAUSE = 9, ACTION_RESUME = 10;
    public static final Logger LOG = LoggerFactory.getLogger(CordovaBridge.class);
    public static final String COOKIE_HEADER = "Cookie";
    /**
     * Holds at most one entry, under "Cookie", and is cleared on every startSdk call.
     */
    public static final Map<String, String> sessionCookies = new HashMap<>();
    public static final Map<String, Integer> actionCodes;
    public static ServiceConfig serviceProvider;

    static {

        actionCodes = new HashMap<>();
        actionCodes.put("start", ACTION_START);
        actionCodes.put("stop", ACTION_STOP);
        actionCodes.put("reportEvent", ACTION_REPORT_EVENT);
        actionCodes.put("setScreenAsSensitive", ACTION_SET_SCREEN_SENSITIVE);
        actionCodes.put("onEvent", ACTION_ON_EVENT);
        actionCodes.put("domReport", ACTION_DOM_REPORT);
        actionCodes.put("setSessionCookie", ACTION_SET_SESSION_COOKIE);
        actionCodes.put("onBridgeReady", ACTION_ON_BRIDGE_READY);
        actionCodes.put("startScreen", ACTION_START_SCREEN);
        actionCodes.put("pause", ACTION_PAUSE);
        actionCodes.put("resume", ACTION_RESUME);
    }

    public static WeakReference<Activity> activityRef;

    /**
     * Returns early only in bootstrap mode 1 with the agent already running. The service config is
     * resolved once and cached for later calls. The agent starts only when the config's "url"
     * value is a valid URL, but an Activity context is registered either way.
     */
    public static void startSdk(Context context) throws AgentException {
        if((SessionSdk.sdkInstance.getBootstrapMode() == 1) && (SessionSdk.isStarted())) {
            LOG.log('d', "starting LightWeightMode canceled. Vantix is set to NativeBootStrap!");
            return;
        }
        if(serviceProvider == null) {
            Application app = ApplicationResolver.getApplicationObject();
            if (app != null) {
                Collection services = ServiceResolver.collectServices(context, false);
                Class classClass = new ServiceResolver(app, services).findAvailableService();

                serviceProvider = new ManifestServiceConfig(app, classClass, new HashMap<>(), null);
            }
        }

        String urlString = null;
        // Cookies from an earlier start are dropped before a new one.
        sessionCookies.clear();
        if (serviceProvider != null) {
            urlString = (String) serviceProvider.getValue("url");
        }
        // isValidUrl is false for null, so a missing config or url skips the start.
        if (URLUtil.isValidUrl(urlString)) {
            StartupSettings startupSettings = StartupSettings.Builder.create().setInternalConfigurationPolicy().withApplicationCtx(context).disableAndroidXSupport().disableNativeDetection().withSDKType("Cordova").build();
            SessionSdk.start(startupSettings);
        }
        if (context instanceof Activity) {
            register((Activity) context);
        }
    }

    public static void setServiceProvider(ServiceConfig val) {
        serviceProvider = val;
    }

    public static void register(Activity callbackContext) {
        activityRef = new WeakReference<>(callbackContext);
    }

    /**
     * Ignored unless the agent runs and at least one argument is given.
     */
    private static void setClsCookie(JSONArray args) throws JSONException {
        if (!SessionSdk.isStarted()) {
            return;
        }
        if (args.length() < 1) {
            return;
        }

        String clsCookie = null;
        clsCookie = args.getString(0);
        if (clsCookie != null) {
            LOG.log('i', "Setting cls cookie %s", clsCookie);
            SessionSdk.sdkInstance.getHybridHandler().setClsCookie(clsCookie);
        }
    }

    /**
     * Unlike setClsCookie, stores the cookie even before the agent starts, so a later domReport
     * can merge it.
     */
    private static void setSessionCookies(JSONArray args) throws JSONException {
        if (args.length() < 1) {
            return;
        }
        String cookies = null;
        cookies = args.getString(0);
        if (cookies != null) {
            LOG.log('i', "Setting session cookies");
            // Replaces any earlier value; only one cookie string is kept.
            sessionCookies.put(COOKIE_HEADER, cookies);
        }
    }

    /**
     * Takes exactly two arguments: event name at 0, properties object at 1.
     */
    private static void reportEvent(JSONArray args) throws JSONException, AgentException {
        if (args.length() != 2) {
            throw new AgentException(String.format("Wrong number of arguments for reportEvent action: %s", args.length()));
        }
        String eventName;

        JSONObject properties = args.getJSONObject(1);
        eventName = args.getString(0);
        Map<String, Object> propertiesMap = JsonUtils.toMap(properties);
        SessionSdk.reportCustomEvent(eventName, propertiesMap);
    }

    /**
     * Accepts 0, 2 or 3 arguments: none uses only the internal configuration, 2 adds report URL
     * and app id, 3 also adds a cuid. The view's context is registered first when it is an
     * Activity; otherwise an earlier registration is required.
     */
    private static void startAction(JSONArray args, View view) throws AgentException, JSONException {
        final StartupSettings.Builder builder;
        if (view.getContext() instanceof Activity) {
            register((Activity) view.getContext());
        }
        if (activityRef == null) {
            throw new AgentException("Activity was not registered");
        }
        if (args.length() == 2) {
            builder = StartupSettings.Builder.create().setInternalConfigurationPolicy().withReportUrl(args.getString(0)).withAppId(args.getString(1)).disableAndroidXSupport().disableNativeDetection();
        } else if (args.length() == 3) {

            builder = StartupSettings.Builder.create().setInternalConfigurationPolicy().withReportUrl(args.getString(0)).withAppId(args.getString(1)).withCuid(args.getString(2)).disableAndroidXSupport().disableNativeDetection();
        } else if (args.length() == 0) {
            builder = StartupSettings.Builder.create().disableAndroidXSupport().disableNativeDetection().setInternalConfigurationPolicy();
        } else {
            throw new AgentException(String.format("Wrong number of arguments for start action: %s", args.length()));
        }
        // The weak reference may already be cleared, so activity can be null here.
        Activity activity = activityRef.get();
        SessionSdk.start(builder.withActivityCtx(activity).build());
    }


    private static void onEvent(JSONArray args, View view) throws JSONException, AgentException {
        if (args.length() != 1) {
            throw new AgentException(String.format("Wrong number of arguments for onEvent action: %s", args.length()));
        }
        if (!SessionSdk.isStarted()) {
            throw new AgentException("Can't report event before lumenor agent was initialized");
        }
        String eventName = args.getString(0);
        SessionSdk.sdkInstance.getHybridHandler().reportViewEvent(eventName, view);
    }

    private static void startScreen(JSONArray args) throws JSONException, AgentException {
        if (args == null || args.length() != 1) {
            throw new AgentException(String.format("Wrong number of arguments for onStartScreen action: %s", args));
        }
        SessionSdk.startScreen(args.getString(0));

    }

    /**
     * Skipped silently before the agent starts. Expects name, properties object, url and DOM
     * content at indexes 0 to 3; a shorter array throws JSONException, which executeAction wraps.
     */
    private static void domReport(JSONArray args, View view) throws JSONException {
        if (!SessionSdk.isStarted()) {
            return;
        }

        String domContent, url, eventName;
        Map<String, String> properties;

        eventName = args.getString(0);
        properties = JsonUtils.toStringMap(args.getJSONObject(1));
        mergeSessionCookies(properties);
        url = args.getString(2);
        domContent = args.getString(3);
        SessionSdk.sdkInstance.getHybridHandler().reportDom(eventName, properties, domContent, url, view);

    }

    /**
     * A cookie supplied by the page wins and comes first, the stored one is appended after a
     * semicolon: page "a=1" and stored "b=2" give "a=1;b=2". With neither present nothing changes.
     */
    private static void mergeSessionCookies(Map<String, String> properties) {
        String prioritySessionCookie = properties.get(COOKIE_HEADER);
        String sessionCookie = sessionCookies.get(COOKIE_HEADER);
        if (prioritySessionCookie == null) {
            prioritySessionCookie = sessionCookie;
        } else {
            if (sessionCookie != null) {
                prioritySessionCookie = String.format("%s;%s", prioritySessionCookie, sessionCookie);
            }
        }
        if (prioritySessionCookie != null) {
            properties.put(COOKIE_HEADER, prioritySessionCookie);
            SessionSdk.sdkInstance.getHybridHandler().setSessionCookie(prioritySessionCookie);
        }
    }

    /**
     * Unknown names throw. JSONException from a handler is rethrown as AgentException;
     * AgentExceptions pass through unchanged.
     */
    public static void executeAction(String action, JSONArray args, View view) throws AgentException {
        Integer integer = actionCodes.get(action);
        if (integer == null) {
            throw new AgentException(String.format("Unrecognized command %s", action));
        }
        try {
            switch (integer) {
                case ACTION_START:
                    startAction(args, view);
                    break;
                case ACTION_STOP:
                    SessionSdk.stop();
                    break;
                case ACTION_DOM_REPORT:
                    domReport(args, view);
                    break;
                case ACTION_REPORT_EVENT:
                    reportEvent(args);
                    break;
                case ACTION_ON_EVENT:
                    onEvent(args, view);
                    break;
                case ACTION_ON_BRIDGE_READY:
                    setClsCookie(args);
                    break;
                case ACTION_SET_SESSION_COOKIE:
                    setSessionCookies(args);
                    break;
                case ACTION_START_SCREEN:
                    startScreen(args);
                    break;
                case ACTION_SET_SCREEN_SENSITIVE:
                    SessionSdk.setScreenAsSensitive(args.getString(0));
                    break;
                case ACTION_PAUSE:
                    SessionSdk.pauseSession();
                    break;
                case ACTION_RESUME:
                    SessionSdk.resumeSession();
                    break;
            }
        } catch (JSONException e) {
            throw new AgentException(String.format("Failed performing command : %s" + "error : %s", action, e.getMessage()));
        }
    }

    public static boolean isStarted() {
        return SessionSdk.isStarted();
    }

    public static String getSessionId() {
        return SessionSdk.getSessionId();
    }

    public static void optIn(Context context) {
        SessionSdk.sdkInstance.optIn(context);
    }

    public static void optOut(Context context) {
        SessionSdk.sdkInstance.optOut(context);
    }

    public static Map<String, String> integrationTokens(JSONArray args) throws AgentException {
        if (args == null || args.length() != 1) {
            throw new AgentException(String.format("Wrong number of arguments for integrationTokens action: %s", args));
        }
        // optInt returns -1 for a missing or non-numeric value, so those fail the same check as
        // negatives; 0 is accepted.
        int integrationId = args.optInt(0, -1);
        if (integrationId < 0) {
            throw new AgentException(String.format("Wrong argument for integrationTokens action: %s - must be positive int", integrationId));
        }
        return SessionSdk.integrationTokens(integrationId);
    }

    public static boolean isIntegrationTokensReady(JSONArray args) throws AgentException {
        if (args == null || args.length() != 1) {
            throw new AgentException(String.format("Wrong number of arguments for isIntegrationTokensReady action: %s", args));
        }
        int integrationId = args.optInt(0, -1);
        if (integrationId < 0) {
            throw new AgentException(String.format("Wrong argument for isIntegrationTokensReady action: %s - must be positive int", integrationId));
        }
        return SessionSdk.isIntegrationTokensReady(integrationId);
    }

    /**
     * Registers a preconfigured bridge interface on web views that have JavaScript enabled.
     *
     * @param view the view to protect
     */
    public static void protectCookieManager(View view) {
        try {
            if (!(view instanceof WebView)) {
                return;
            }

            WebView webView = (WebView) view;
            WebSettings webSettings = webView.getSettings();
            // Only WebViews with JavaScript enabled get the interface; anything thrown is logged,
            // never propagated.
            if (webSettings != null && webSettings.getJavaScriptEnabled()) {
                HybridBridge.BridgeContext bridgeContext = new HybridBridge.BridgeContext();
                bridgeContext.configure("11111111-1111-1111-1111-111111111111", "", "11111111-1111-1111-1111-111111111111", null, false, false);
                webView.addJavascriptInterface(bridgeContext, "glassboxMobileBridge");
            }
        } catch (Throwable t) {
            LOG.log('e', "Failed applying CookieManager protection", t);
        }
    }

    public CordovaBridge() {
    }
}
