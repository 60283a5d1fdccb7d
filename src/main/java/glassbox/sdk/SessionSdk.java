package glassbox.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.error.AgentException;
import analytics.events.EventRecord;
import brinoria.g51743671.se3c65e91.exception.ConfigException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.session.SdkUtils;
import app.core.sdk.view.tagging.ViewTagAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade to the SDK API. Includes methods to manage sessions,
 * as well as add metadata to the session.
 */
public final class SessionSdk {

    /**
     * Listener for the result of an operation
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure(final Throwable t);
    }

    public interface Callbacks {
        interface ResultListener
        {
            void success(final Object successData);
            void error(final String errorCode, final String errorMessage, final Object errorDetails);
        }
    }


    /**
     * Indicates that the given integration type is AppsFlyer
     */
    public static final int INTEGRATION_TYPE_APPSFLYER = 0;

    /**
     * Indicates that the given integration type is Crashlytics
     */
    public static final int INTEGRATION_TYPE_CRASHLYTICS = 1;

    /**
     * Current Sdk instance
     */
    public static SessionAgent sdkInstance;

    public static final Logger logger = LoggerFactory.getLogger(SessionSdk.class);

    static {
        // Every static call goes through this field. resetInstance and start with native detection
        // disabled can replace it later.
        sdkInstance = new SessionTracker();
    }

    /**
     * Hidden constructor
     */
    private SessionSdk() {
        // Nothing to do

    }

    /**
     * Get the current sdk instance
     */
    public static SessionAgent getSdkInstance() {
        return sdkInstance;
    }

    /**
     * Report a custom event with a single value.
     *
     * @param name      the name of event
     * @param eventData value stored under the "value" key of the event's data
     */
    public static void reportCustomEvent(final String name, final String eventData) {
        final Map<String, Object> data = new HashMap<>();
        data.put("value", eventData);
        // A null eventData is still stored, as a null value under "value".
        SessionSdk.reportCustomEvent(name, data);
    }

    /**
     * Mark a screen as sensitive.
     * @param name screen name
     */
    public static void setScreenAsSensitive(final String name) {
        try {
            // Calls made before the agent has started are dropped without any log.
            if (isStarted()) {
                sdkInstance.getSensitivityManager().markScreenSensitive(name);
            }
        } catch (Throwable t) {
            logger.log('s', "Failed setScreenAsSensitive", t);
        }
    }

    /**
     * Mark a screen as sensitive.
     * @param activity to mark by its local class name
     */
    public static void setScreenAsSensitive(final Activity activity) {
        try {
            if (isStarted()) {
                sdkInstance.getSensitivityManager().markScreenSensitive(activity.getLocalClassName());
            }
        } catch (Throwable t) {
            logger.log('s', "Failed setScreenAsSensitive", t);
        }
    }

    /**
     * Mark a specific view as sensitive.
     * Use {@link #setScreenAsSensitive(Activity)} to mark the entire screen.
     *
     * @param view view to be marked as sensitive
     */
    public static void setViewAsSensitive(final View view) {
        try {
            setViewAsSensitive(view, ScreenEvent.builder().build());
        } catch (Throwable t) {
            logger.log('s', "Failed setViewAsSensitive", t);
        }
    }

    /**
     * Version of {@link #setViewAsSensitive(View)} with screen event which allows to mark the view with more details.
     *
     * @param view view to be marked as sensitive
     * @param event screen event with more details on the view, or null for a default one
     */
    public static void setViewAsSensitive(final View view, final ScreenEvent event) {
        try {
            if (isStarted()) {
                // A null event is replaced by a default builder event, the same one the
                // single-argument overload passes.
                sdkInstance.getSensitivityManager().markViewSensitive(view, event == null ? ScreenEvent.builder().build() : event);
            }
        } catch (Throwable t) {
            logger.log('s', "Failed setViewAsSensitive", t);
        }
    }

    /**
     * Start the session agent with default settings for the given context.
     *
     * @param applicationContext the running application context
     * @throws AgentException in case of an error while calling start agent
     */
    public static void start(final Context applicationContext) throws AgentException {
       // The settings carry only the application context, and everything else uses builder
       // defaults.
       SessionSdk.start(StartupSettings.Builder.create().withApplicationCtx(applicationContext).build());
    }

    /**
     * Start a screen with a default delay of 750 ms
     *
     * @param screenName the name of the screen (e.g. "MainActivity")
     */
    public static void startScreen(final String screenName) {
        try {
            if (isStarted()) {
                // Unlike the two-argument overload, this one never throws. Any failure is logged.
                sdkInstance.startScreen(screenName, 750);
            }
        } catch (Throwable t) {
            logger.log('e', "Failed startScreen", t);
        }
    }

    /**
     * Reverses the affect of {@link #setViewAsSensitive(View)} on the given view.
     * @param view to remove from sensitive views
     */
    public static void disableViewSensitivity(final View view) {
        disableViewSensitivity(view, ScreenEvent.builder().notSensitive().build());
    }

    /**
     * Reverses the affect of {@link #setViewAsSensitive(View, ScreenEvent)} on the given view.
     * @param view to remove from sensitive views
     * @param event screen event with more details on the view, or null for a default one
     */
    public static void disableViewSensitivity(final View view, final ScreenEvent event) {
        try {
            if (isStarted()) {
                // A null event falls back to a builder event marked notSensitive().
                sdkInstance.getSensitivityManager().unmarkViewSensitive(view, event == null ? ScreenEvent.builder().notSensitive().build() : event);
            }
        } catch (Throwable t) {
            logger.log('s', "Failed disableViewSensitivity", t);
        }
    }

    /**
     *
     * @param e agent exception
     * @return true if the given exception is recoverable
     */
    public static boolean isRecoverable(final AgentException e) {
        // Only a ConfigException with code 1 is recoverable. Every other AgentException, including
        // a ConfigException with any other code, returns false.
        if (e instanceof ConfigException) {
            final int code = ((ConfigException) e).getCode();
            if (code == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Report a custom event.
     *
     * @param eventData The data the event includes.
     * @param name      the name of event
     */
    public static void reportCustomEvent(final String name,
                                         final Map<String, Object> eventData) {
        // The name check sits inside the started check. Before start, even a null name is dropped
        // silently. After start, the NullPointerException reaches the caller because it is outside
        // the try.
        if (isStarted()) {
            if (name == null) {
                throw new NullPointerException("Event name can't be null");
            }

            try {
                // The event is ended right after it is built, and any failure here is logged
                // rather than thrown.
                new EventRecord(name, sdkInstance.getEventContext(), eventData).end();
            } catch (Throwable t) {
                logger.log('e', "Failed reportCustomEvent", t);
            }
        }
    }

    /**
     * Start a screen
     *
     * @param screenName the name of the screen (e.g. "MainActivity")
     * @param delayMs    start delay, must be greater or equal to 0.
     */
    public static void startScreen(final String screenName, final int delayMs)
            throws AgentException {
        if (isStarted()) {
            // This check runs only after the agent has started, so a negative delay is ignored
            // before start. A delay of 0 is accepted. The exception is thrown outside the try
            // below, so it reaches the caller instead of being logged.
            if (delayMs < 0) {
                throw new AgentException("delayMS should be greater than 0");
            }

            try {
                sdkInstance.startScreen(screenName, delayMs);
            } catch (Throwable t) {
                logger.log('e', "Failed startScreen with delay", t);
            }
        }
    }

    /**
     * Restore default behavior of the SDK - sets the {@link SessionAgent} object to {@link CoreAgent}
     *
     */
    public static void resetInstance() {
        // Only the reference is replaced. Nothing is called on the previous instance.
        sdkInstance = CoreAgent.getInstance();
    }

    /**
     * Ends the current screen and clears its name.
     */
    public static void endScreen() {
        try {
            if (isStarted()) {
                // The screen name is read before endScreen() so the log shows the name that is
                // about to be cleared.
                logger.log('d', " endScreen been called on screen %s, screen name has been cleared.",
                        sdkInstance.getScreenName());

                sdkInstance.endScreen();
            }
        } catch (Throwable t) {
            logger.log('e', "Failed endScreen", t);
        }
    }

    /**
     * Returns whether the callback was consumed
     *
     * @param resultCallback Callback to receive session started information
     * @return true is the callback was consumed and will be invoke, false if it was dropped
     */
    public static boolean whenStarted(final ResultCallback resultCallback) {
        // When not started, the failure is delivered synchronously on the caller's thread and
        // false is returned. A null callback is then simply dropped. When started, the callback,
        // even null, goes to the instance.
        if (isStarted()) {
            sdkInstance.whenStarted(resultCallback);
            return true;
        } else if (resultCallback != null) {
            resultCallback.onFailure(new AgentException("Acme session not started"));
        }

        return false;
    }

    /**
     * @return the replay link of the current session
     */
    public static String generateSessionLink() {
        // This getter and the ones below have no started check. They delegate directly, and
        // exceptions propagate.
        return sdkInstance.getReplayUrl();
    }

    /**
     * @return the clse value of the current session
     */
    public static String getClse() {
        return sdkInstance.getSessionId();
    }

    /**
     * Integration ID of the current session
     */
    public static String getIntegrationId() {
        return sdkInstance.getIntegrationId();
    }

    /**
     * Returns a default SDK User Agent header
     *
     * @param context The context for which to create the agent
     * @return A String with a default user agent header
     */
    public static String getSdkUserAgent(final Context context) {
        // Null is rejected here before it reaches SdkUtils.
        if (context == null) {
            throw new NullPointerException("Expecting Android context");
        }
        return SdkUtils.getUserAgent(context);
    }

    /**
     * The session id of this client
     */
    public static String getSessionId() {
        return sdkInstance.getDeviceSessionId();
    }

    /**
     * Get the user tag manager
     *
     * @return user tag manager
     */
    public static ViewTagAccessor getUserTagManager() {
        return sdkInstance.getUserTagManager();
    }

    /**
     * Retrieves the version of the SDK.
     *
     */
    public static String getVersion() {
        return "7.2170.0";
    }

    public static Map<String, String> integrationTokens(final int integrationType) {
        return sdkInstance.getIntegrationTokens(integrationType);
    }

    /**
     * Indicates whether the Integration tokens are ready or not
     *
     * @return true if ready, false otherwise
     */
    public static boolean isIntegrationTokensReady(final int integrationType) {
        return sdkInstance.isIntegrationTokensReady(integrationType);
    }

    /**
     * Indicates whether the SDK is started or not.
     *
     * @return true if started, false otherwise
     */
    public static boolean isStarted() {
        // Every started check in this class reads whichever instance is current at call time.
        return sdkInstance.isStarted();
    }

    /**
     * Reports an error that occurred during the session.
     *
     * @param error the throwable caught during the session
     */
    public static void reportError(final Throwable error) {
        try {
            if (isStarted()) {
                sdkInstance.reportError(error);
            }
        } catch (Throwable t) {
            logger.log('e', "Failed reportError", t);
        }
    }

    /**
     * Adapts the given view.
     *
     * @param view the user view
     */
    public static void adaptView(final View view) {
        try {
            if (isStarted()) {
                sdkInstance.getViewAdapter().adaptView(view);
            }
        } catch (Throwable t) {
            logger.log('e', "Failed adaptView", t);
        }
    }

    /**
     * Remove the user tag.
     *
     * @param tag the user tag to remove
     */
    public static void removeUserTag(final String tag) {
        // There is no try here, so exceptions from the tag controller reach the caller. The same
        // holds for addUserTag and excludeUserTag.
        if (isStarted()) {
            sdkInstance.getUserTagController().removeUserTag(tag);
        }
    }

    /**
     * Opt in the SDK.
     */
    public static void optIn(final Context context) {
        // Opt-in and opt-out are not gated on isStarted, so they also work before start().
        sdkInstance.optIn(context);
    }

    /**
     * Opt out the SDK.
     */
    public static void optOut(final Context context)
    {
        sdkInstance.optOut(context);
    }

    /**
     * Pause the session. The agent is stopped if pausing fails.
     */
    public static void pauseSession() {
        try {
            if (isStarted()) {
                sdkInstance.setPaused(true);
            }
        } catch (Throwable t) {
            // The agent is stopped before the failure is logged, so a pause that fails ends the
            // whole session. resumeSession does not stop the agent on failure.
            stop();
            // The same failure is logged at both the 'e' and 's' levels.
            logger.log('e', "Failed to pause the session", t);
            logger.log('s', "Failed to pause the session", t);
        }
    }

    /**
     * Add a user tag
     *
     * @param tag tag to add
     */
    public static void addUserTag(final String tag) {
        if (isStarted()) {
            sdkInstance.getUserTagController().addUserTag(tag);
        }
    }

    /**
     * Resume the session.
     */
    public static void resumeSession() {
        try {
            if (isStarted()) {
                sdkInstance.setPaused(false);
            }
        } catch (Throwable t) {
            logger.log('e', "Failed to resume the session", t);
            logger.log('s', "Failed to resume the session", t);
        }
    }

    /**
     * Set clse callback.
     *
     * @param callback callback to set, must not be null
     * @return true if the callback was set
     */
    public static boolean setClseCallback(final ThrowingFunction<String, Void> callback) {
        // A null callback returns false without touching the instance.
        if (callback != null) {
            try {
                sdkInstance.setClseCallback(callback);
                return true;
            } catch (Throwable t) {
                logger.log('e', "Failed setClseCallback", t);
            }
        }

        return false;
    }

    /**
     * Set the execution parameters.
     *
     * @param applicationExecutorsParams Map containing all the values for the exec property
     */
    public static void setExecutionParams(final Map<Integer, String> applicationExecutorsParams) {
        sdkInstance.setExecutionParams(applicationExecutorsParams);
    }

    /**
     * Sets the Flutter engine provider.
     *
     * @param provider The provider
     */
    public static void setFlutterEngineProvider(final FlutterViewProvider provider) {
        sdkInstance.setFlutterEngineProvider(provider);
    }

    /**
     * Set session callbacks.
     *
     * @param enhancedCallback callback to call
     */
    public static void setSessionCallback(final SessionCallbacks enhancedCallback) {
        try {
            // This is not gated on isStarted, so callbacks can be registered before start().
            sdkInstance.setSessionCallback(enhancedCallback);
        } catch (Throwable t) {
            logger.log('e', "Failed setSessionCallback", t);
        }
    }

    /**
     * Set a custom user property.
     *
     * @param property the key of the property
     * @param value    the value of the property
     */
    public static void setUserProperty(final String property, final String value) {
        try {
            if (isStarted()) {
                sdkInstance.setUserProperty(property, value);
            }
        } catch (Throwable t) {
            logger.log('e', "Failed addCustomerProperty", t);
        }
    }

    /**
     * Stop the session agent
     */
    public static void stop() {
        try {
            // There is no started check, so stop is always forwarded to the current instance.
            sdkInstance.stopAgent();
        } catch (Throwable t) {
            logger.log('e', "Failed stopping", t);
        }
    }

    /**
     * Track a view.
     *
     * @param view view to track
     * @return true if the view was tracked.
     * @throws AgentException if tracking failed.
     */
    public static boolean trackView(final View view) throws AgentException {
        // This gate uses isInitialized rather than isStarted. A not-initialized agent returns
        // false before the null check, so a null view throws only once the agent is initialized.
        if (!sdkInstance.isInitialized()) {
            return false;
        }

        if (view != null) {
            try {
                return sdkInstance.trackView(view);
            } catch (Throwable t) {
                logger.log('e', "Failed trackView", t);
                // The failure is logged and then rethrown. Unlike most calls here, trackView does
                // not swallow errors.
                throw new AgentException(t);
            }
        } else {
            throw new NullPointerException("view can't be null");
        }
    }

    /**
     * Exclude the user tag.
     *
     * @param tag the user tag to exclude
     */
    public static void excludeUserTag(String tag) {
        if (isStarted()) {
            sdkInstance.getUserTagController().excludeUserTag(tag);
        }
    }

    /**
     * Ensures that there is a session running by invoking the callback.
     * If the session has not started, the callback's failure method will be called
     *
     * @param callback callback on result to set
     * @return return true if callback was set successfully, false otherwise
     */
    public static boolean ensureStarted(final ResultCallback callback) {
        // A null callback returns false before the started check. Unlike whenStarted, nothing is
        // passed to the instance in that case.
        if(callback == null) return false;

        if (isStarted()) {
            sdkInstance.ensureStarted(callback);
            return true;
        } else {
            callback.onFailure(new AgentException("Acme session not started"));
            return false;
        }
    }

    /**
     * Start agent with the given settings
     * @param settings Settings to control the session
     * @throws AgentException Thrown in case of an error
     */
    public static void start(final StartupSettings settings) throws AgentException
    {
        try {
            // A null settings object fails on the next line. That NullPointerException is caught
            // below and rethrown wrapped in an AgentException.
            logger.log('i', "start with StartupSettings=%s", settings);

            if (settings.isDisableNativeDetection())
            {
                logger.log('i', "Disabling native detection");
                // The instance is swapped before start() so the call below goes to CoreAgent.
                // Later static calls keep using CoreAgent, because nothing shown here switches
                // back to SessionTracker.
                sdkInstance = CoreAgent.getInstance();
            }
            sdkInstance.start(settings);
        }
        catch (AgentException ae)
        {
            logger.log('e', "Initialization process failed", ae);
            // A recoverable failure is only logged, and start() then returns normally as though it
            // had succeeded.
            if (!isRecoverable(ae)) {
                throw ae;
            }
        }
        catch (Throwable t)
        {
            logger.log('e', "Unexpected exception error", t);
            throw new AgentException(t);
        }
    }
}
