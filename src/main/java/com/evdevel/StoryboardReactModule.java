/*
 * Bridges JavaScript calls to the session-recording SDK and sends the SDK's session callbacks back
 * to JavaScript as device events. start builds StartupSettings from its arguments, registers this
 * module as the SDK's session callback and starts recording. Other methods either pass straight to
 * the SDK or first turn a React view tag into a native View on the UI thread through
 * resolveViewAndExecute. Events are emitted only while listenerCount, kept by addListener and
 * removeListeners, is above zero, so events raised before JavaScript subscribes are dropped.
 * onSessionStarted installs the Clse callback, so Clse updates flow only after a session starts or
 * after JavaScript calls setClseUpdateListener itself.
 */
package com.evdevel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import glassbox.sdk.ScreenEvent;
import glassbox.sdk.SessionCallbacks;
import glassbox.sdk.StartupSettings;
import glassbox.sdk.SessionSdk;
import lib.analytics.AppDInterface;
import glassbox.sdk.ApplicationResolver;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;

/**
 * Implementing SessionCallbacks lets the SDK report lifecycle changes here. Each callback puts its
 * payload under the "message" key and passes it to sendEvent.
 */
public class StoryboardReactModule extends ReactContextBaseJavaModule implements SessionCallbacks {
    /**
     * Serves as both the log tag and the module name returned by getName, so renaming it also
     * changes the name JavaScript uses to look the module up.
     */
    private static final String TAG = "Storyboard";
    /**
     * Given to the builder as the SDK type for every session started through this bridge.
     */
    private static final String SDK_TYPE_REACT = "ReactNative";
    private static final String EVENT_MESSAGE = "message";


    /**
     * Number of live JavaScript subscriptions across all event names together. sendEvent emits
     * nothing while it is zero or below.
     */
    private int listenerCount = 0;

    /**
     * JavaScript must subscribe under exactly these strings to receive the matching callbacks.
     */
    private static final String EVENT_CONFIGURATION_UPDATED = "ConfigurationUpdated";
    private static final String EVENT_SESSION_INITIALIZED = "SessionInitialized";
    private static final String EVENT_SESSION_STARTED_WITH_CONFIGURATION = "SessionStartedWithConfiguration";
    private static final String EVENT_SESSION_FAILED_WITH_ERROR = "SessionFailedWithError";
    private static final String EVENT_SESSION_WARNING = "SessionWarning";
    private static final String EVENT_SESSION_EXCLUDED_WITH_REASON = "SessionExcludedWithReason";
    private static final String EVENT_SESSION_STOPPED = "SessionStopped";
    private static final String EVENT_CLSE_UPDATED = "ClseUpdated";

    /**
     * Kept from construction so that start, optIn and optOut can read its application context
     * first.
     */
    private final ReactApplicationContext reactContext;

    /** The app's performance monitoring, told each session that starts. */
    private static AppDInterface appDInterface;

    /**
     * The field is static, so one value is shared by every module instance. It must be set before
     * onSessionStarted runs for that session's id to be reported.
     */
    public static void setAppDInterface(AppDInterface appD) {
        appDInterface = appD;
    }

    public StoryboardReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * A null name is logged as an error. Otherwise the event is dropped silently when nobody
     * listens: with listenerCount 0, a SessionStopped callback produces nothing on the JavaScript
     * side.
     */
    private void sendEvent(String eventName, WritableMap params) {
        // event name must not be null
        if (eventName == null) {
            android.util.Log.e(TAG, "Event name is null");
            return;
        }
        if (listenerCount > 0) {
            getReactApplicationContext().getJSModule
                    (DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * React Native's event emitter calls this when JavaScript subscribes. The event name is
     * ignored, so a single shared count covers every event.
     */
    @ReactMethod
    public void addListener(String eventName) {
        listenerCount += 1;
    }

    /**
     * Subtracts the number of subscriptions removed. For example, three addListener calls followed
     * by removeListeners(2) leave a count of 1, so events still flow.
     */
    @ReactMethod
    public void removeListeners(Integer count) {
        listenerCount -= count;
    }

    /**
     * Only this method registers the module as the session callback, so lifecycle events reach
     * JavaScript only for sessions started through it. Any exception while building or starting is
     * logged with its stack trace and swallowed, and JavaScript receives no error.
     */
    @ReactMethod
    public void start(String reportUrl,
                      String appId,
                      boolean hybridMode,
                      boolean __deprecated_app_foreground,
                      ReadableArray vendorExclusionUrls,
                      boolean disableNativeScreenDetection,
                      int monitorSessionRatio,
                      String cuidRegex) {
        try {
            StartupSettings.Builder builder = StartupSettings.Builder.create();

            // try obtaining an application instance
            Context applicationContext = null;
            ReactApplicationContext cxt = this.reactContext;
            if (cxt != null) {
                applicationContext = cxt.getApplicationContext();
            }
            if (applicationContext == null) {
                applicationContext = ApplicationResolver.getApplicationObject();
            }

            // unconditionally set
            builder.withReportUrl(reportUrl)
                    .withAppId(appId)
                    .withSDKType(SDK_TYPE_REACT)
                    .withActivityCtx(getCurrentActivity())
                    .withApplicationCtx(applicationContext);

            // A null cuidRegex leaves the builder without a cuid, while an empty string is still
            // passed through.
            if (cuidRegex != null) {
                builder.withCuid(cuidRegex);
            }

            if (hybridMode == true) { builder.hybridMode(); }
            // The flag named for app foreground only selects the internal configuration policy
            // here.
            if (__deprecated_app_foreground == true) { builder.setInternalConfigurationPolicy(); }

            // Non-string entries are skipped. An empty result leaves the exclusion list unset
            // rather than setting an empty one.
            List<String> exclusionUrls = convertArrayToStrList(vendorExclusionUrls);
            if (!exclusionUrls.isEmpty()) { builder.withScreensToExclude(exclusionUrls); }

            if (disableNativeScreenDetection == true) { builder.disableNativeScreenDetection(); }

            builder.withMonitorSessionRatio(monitorSessionRatio);

            // The callback is registered before start, so any callback the SDK raises while
            // starting already has a receiver.
            SessionSdk.setSessionCallback(this);
            SessionSdk.start(builder.build());
        } catch (Exception e) {
            android.util.Log.e(TAG, "Exception starting Storyboard SDK session recording aborted",e);
        }
    }

    /**
     * Failures are logged at debug level without the exception, and JavaScript is not told about
     * them.
     */
    @ReactMethod
    public void stop() {
        try {
            SessionSdk.stop();
        } catch (Exception e) {
            android.util.Log.d(TAG, "Exception when stopping Storyboard SDK");
        }
    }

    /**
     * Attributes are converted to a Java map only when present, and a null map is passed to the
     * SDK as null.
     */
    @ReactMethod
    public void reportEvent(String eventName, ReadableMap customAttributes) {
        try {
            SessionSdk.reportCustomEvent(
                    eventName,
                    (customAttributes != null) ? ModuleHelpers.toMap(customAttributes) : null);
        } catch (Exception e) {
            android.util.Log.d(TAG, "Exception when trying to report event");
        }
    }

    /**
     * The work runs later on the UI thread, so this call returns before the view is marked. params
     * may hold touchMode, which must be the exact name of a ScreenEvent.TouchMode constant, and
     * omitAnalytics. For example, {touchMode: "X"} with no constant X logs the parse error and
     * keeps the builder's default touch mode.
     */
    @ReactMethod
    public void setViewAsSensitive(final int viewId, final ReadableMap params) {
        resolveViewAndExecute(viewId, new OnViewResolved() {
            @Override
            public void onViewResolved(View view) {
                ScreenEvent.ScreenEventBuilder builder = ScreenEvent.builder();
                if (params != null) {
                    if (params.hasKey("touchMode")) {
                        try {
                            builder.touchMode(ScreenEvent.TouchMode.valueOf(params.getString("touchMode")));
                        } catch(IllegalArgumentException e) {
                            android.util.Log.e(TAG, "Failed to parse VisibilityFlags.TouchMode", e);
                        }
                    }
                    // Acts only when the key is present and true. A false or missing value leaves
                    // the builder untouched.
                    if (params.hasKey("omitAnalytics") && params.getBoolean("omitAnalytics")) {
                        builder.omitAnalytics();
                    }
                }
                final ScreenEvent options = builder.build();

                android.util.Log.d(TAG, "visibilityFlags=" + options.getTouchState() + ", omitAnalytics=" + options.isOmitAnalytics());

                SessionSdk.setViewAsSensitive(view, options);
            }
        });
    }

    /**
     * An unknown view id is only logged at debug level, and no sensitivity setting changes.
     */
    @ReactMethod
    public void disableViewHiding(final int viewId) {
        resolveViewAndExecute(viewId, new OnViewResolved() {
            @Override
            public void onViewResolved(View view) {
                SessionSdk.disableViewSensitivity(view);
            }
        });
    }

    /**
     * tag is final so the anonymous callback can capture it for the later run on the UI thread.
     */
    @ReactMethod
    public void setViewTag(int viewId, final String tag) {
        resolveViewAndExecute(viewId, new OnViewResolved() {
            @Override
            public void onViewResolved(View view) {
                SessionSdk.getUserTagManager().setTag(view, tag);
            }
        });
    }

    @ReactMethod
    public void startScreen(String screenName) {
        SessionSdk.startScreen(screenName);
    }

    /**
     * Exceptions from the SDK, such as one for a delay it rejects, are logged at debug level and
     * are not passed back to JavaScript.
     */
    @ReactMethod
    public void startScreenWithDelay(String screenName, int delayMs) {
        try {
            SessionSdk.startScreen(screenName, delayMs);
        } catch (Exception e) {
            android.util.Log.d(TAG, "Exception when calling start screen with delay, delayMS must be >= 0");
        }
    }

    @ReactMethod
    public void endScreen() {
        SessionSdk.endScreen();
    }

    @ReactMethod
    public void pauseSession() {
        SessionSdk.pauseSession();
    }

    @ReactMethod
    public void resumeSession() {
        SessionSdk.resumeSession();
    }

    /**
     * Tracks the resolved view if it is a WebView, otherwise its first direct child that is one.
     * For example, a container holding a text view and then a WebView tracks the WebView at index
     * 1. Only one level of children is searched. JavaScript is switched on in the WebView's
     * settings before tracking. When no WebView is found, the cast throws, the exception is
     * logged, and nothing is tracked.
     */
    @ReactMethod
    public void trackView(int viewId) {
        resolveViewAndExecute(viewId, new OnViewResolved() {
            @Override
            public void onViewResolved(View resolvedView) {
                try {
                    View webView = resolvedView;
                    // A WebView is itself a ViewGroup, so it is excluded here and taken directly
                    // instead of searching its children.
                    if (resolvedView instanceof ViewGroup && !(resolvedView instanceof WebView)) {
                        ViewGroup vg = (ViewGroup) resolvedView;
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            if (vg.getChildAt(i) instanceof WebView) {
                                webView = vg.getChildAt(i);
                                break;
                            }
                        }
                    }

                    WebView wv = (WebView)webView;
                    wv.getSettings().setJavaScriptEnabled(true);
                    SessionSdk.trackView(webView);
                } catch (Exception e) {
                    android.util.Log.e(TAG, "Exception when trying to track view " + viewId, e);
                }
            }
        });
    }

    /**
     * Queues a UI block that resolves viewId to a native View on the UI thread and then runs the
     * callback with it. If the UI manager is missing, the call returns without logging. A missing
     * view, or any exception in the lookup or in the callback, is logged at debug level, so
     * callers never see an error.
     */
    private void resolveViewAndExecute(final int viewId, final OnViewResolved executeOnResolved) {
        @SuppressWarnings("deprecation") final UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        if (uiManager == null) {
            return;
        }
        uiManager.addUIBlock(new UIBlock() {
            public void execute (NativeViewHierarchyManager nvhm) {
                try {
                    View view = nvhm.resolveView(viewId);
                    if (view != null) {
                        executeOnResolved.onViewResolved(view);
                    } else {
                        android.util.Log.d(TAG, "Could not find view with id " + viewId);
                    }
                } catch (Exception e) {
                    android.util.Log.d(TAG, "Exception when trying to locate view " + viewId);
                }
            }
        });
    }

    /**
     * Exactly one callback runs: success with the link, or failure when the SDK returns null.
     */
    @ReactMethod
    public void generateSessionLink(Callback success, Callback failure) {
        String sessionLink = SessionSdk.generateSessionLink();
        if (sessionLink != null) {
            success.invoke(sessionLink);
        } else {
            failure.invoke("error creating session link");
        }
    }

    /**
     * The id is lower-cased before matching, so any capitalisation of the two accepted names maps
     * to SDK type 0 or 1. Null, empty and any other id invoke failure. If the SDK returns a null
     * token map, success is still invoked, with null.
     */
    @ReactMethod
    public void integrationTokens(String integrationId, Callback success, Callback failure) {
        if (integrationId == null || integrationId.isEmpty()) {
            failure.invoke("integrationTokens must have a valid integration type parameter");
            return;
        }
        // integration type: 0 = AppsFlyer, 1 = Crashlytics
        switch (integrationId.toLowerCase()) {
            case "appsflyer":
                success.invoke(toReadableMap(SessionSdk.integrationTokens(0)));
                break;
            case "crashlytics":
                success.invoke(toReadableMap(SessionSdk.integrationTokens(1)));
                break;
            default:
                failure.invoke("integrationTokens must have a valid integration type parameter");
        }
    }

    /**
     * Resolves the application context the same way start does and hands it to the SDK.
     */
    @ReactMethod
    public void optOut() {
        // try obtaining an application instance
        Context applicationContext = null;
        ReactApplicationContext cxt = this.reactContext;
        if (cxt != null) {
            applicationContext = cxt.getApplicationContext();
        }
        if (applicationContext == null) {
            applicationContext = ApplicationResolver.getApplicationObject();
        }

        SessionSdk.optOut(applicationContext);
    }

    /**
     * Uses the same context fallback as optOut before opting back in.
     */
    @ReactMethod
    public void optIn() {
        // try obtaining an application instance
        Context applicationContext = null;
        ReactApplicationContext cxt = this.reactContext;
        if (cxt != null) {
            applicationContext = cxt.getApplicationContext();
        }
        if (applicationContext == null) {
            applicationContext = ApplicationResolver.getApplicationObject();
        }

        SessionSdk.optIn(applicationContext);
    }

    /**
     * Keeps only string entries, in order. For example, ["a", 3, null, "b"] gives ["a", "b"], and
     * an empty array gives an empty list.
     */
    public List<String> convertArrayToStrList(ReadableArray vendorExclusionUrls) {
        List<String> returnList = new ArrayList<>();
        for (int i = 0; i < vendorExclusionUrls.size(); i++) {
            if (vendorExclusionUrls.getType(i) == ReadableType.String) {
                returnList.add(vendorExclusionUrls.getString(i));
            }
        }
        return returnList;
    }

    /**
     * Called on the UI thread from inside the UI block, and only with a non-null view.
     */
    interface OnViewResolved {
        void onViewResolved(View view);
    }


    /**
     * Passes null through unchanged instead of converting it.
     */
    private ReadableMap toReadableMap(Map<String, String> integrationTokens) {
        return (integrationTokens != null) ? ModuleHelpers.toReadableMap(integrationTokens) : null;
    }

    /**
     * Uses the same id rules as integrationTokens. success receives the SDK's readiness result
     * directly.
     */
    @ReactMethod
    public void isIntegrationTokensReady(String integrationId, Callback success, Callback failure) {
        if (integrationId == null || integrationId.isEmpty()) {
            failure.invoke("isIntegrationTokensReady must have a valid integration type parameter");
            return;
        }
        // integration type: 0 = AppsFlyer, 1 = Crashlytics
        switch (integrationId.toLowerCase()) {
            case "appsflyer":
                success.invoke(SessionSdk.isIntegrationTokensReady(0));
                break;
            case "crashlytics":
                success.invoke(SessionSdk.isIntegrationTokensReady(1));
                break;
            default:
                failure.invoke("isIntegrationTokensReady must have a valid integration type parameter");
        }
    }

    /**
     * failure runs whenever the SDK returns a null session id.
     */
    @ReactMethod
    public void sessionId(Callback success, Callback failure) {
        String sessionId = SessionSdk.getSessionId();
        if (sessionId != null) {
            success.invoke(sessionId);
        } else {
            failure.invoke("error retrieving session id");
        }
    }

    /**
     * These three methods map screen-load notifications onto the SDK's user tags, named after the
     * screen: begin adds the tag, loaded removes it, and unload excludes it.
     */
    @ReactMethod
    public void notifyScreenLoadBegin(String screenName) {
        SessionSdk.addUserTag(screenName);
    }

    @ReactMethod
    public void notifyScreenLoaded(String screenName) {
        SessionSdk.removeUserTag(screenName);
    }

    @ReactMethod
    public void notifyScreenUnload(String screenName) {
        SessionSdk.excludeUserTag(screenName);
    }

    /**
     * Each update is wrapped as {message: {clse: value}}, with null sent as an empty string, and
     * emitted as ClseUpdated. apply returns null because its Void result carries nothing.
     */
    @ReactMethod
    public void setClseUpdateListener() {
        SessionSdk.setClseCallback(new ThrowingFunction<String, Void>() {
            @Override
            public Void apply(String str) {
                WritableMap nameMap = Arguments.createMap();
                WritableMap clseMap = Arguments.createMap();
                clseMap.putString("clse", str != null ? str : "");
                nameMap.putMap(EVENT_MESSAGE, clseMap);
                sendEvent(EVENT_CLSE_UPDATED, nameMap);
                return null;
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onSessionInitialized() {
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, EVENT_SESSION_INITIALIZED);
        sendEvent(EVENT_SESSION_INITIALIZED, nameMap);
    }

    /**
     * Installs the Clse listener on every session start and reports the current session id to the
     * stored interface when one is set. The details map is sent as its toString text, not as a
     * structured map.
     */
    @Override
    public void onSessionStarted(Map<String, Object> sessionDetails) {
        setClseUpdateListener();
        if (appDInterface != null) {
            appDInterface.reportInfo("glassboxSessionId", SessionSdk.getSessionId());
        }
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, sessionDetails.toString());
        sendEvent(EVENT_SESSION_STARTED_WITH_CONFIGURATION, nameMap);
    }

    /**
     * The configuration also reaches JavaScript only as its toString text.
     */
    @Override
    public void onConfigurationUpdated(Map<String, Object> configuration) {
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, configuration.toString());
        sendEvent(EVENT_CONFIGURATION_UPDATED, nameMap);
    }

    @Override
    public void onSessionStopped() {
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, "Session Stopped");
        sendEvent(EVENT_SESSION_STOPPED, nameMap);
    }

    /**
     * Sends the throwable's toString, which is the class name plus its message, without a stack
     * trace.
     */
    @Override
    public void onSessionFailed(Throwable t) {
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, t.toString());
        sendEvent(EVENT_SESSION_FAILED_WITH_ERROR, nameMap);
    }

    @Override
    public void onSessionWarning(String warning) {
        WritableMap nameMap = Arguments.createMap();
        nameMap.putString(EVENT_MESSAGE, warning);
        sendEvent(EVENT_SESSION_WARNING, nameMap);
    }

    /**
     * Unlike the other callbacks, this message is an array: the reason first, then the session
     * details converted to a native map.
     */
    @Override
    public void onSessionExcluded(String reason, Map<String, Object>  sessionDetails) {
        WritableMap nameMap = Arguments.createMap();
        WritableArray message = Arguments.createArray();
        message.pushString(reason);
        message.pushMap(Arguments.makeNativeMap(sessionDetails));
         nameMap.putArray(EVENT_MESSAGE, message);
        sendEvent(EVENT_SESSION_EXCLUDED_WITH_REASON, nameMap);
    }
}
