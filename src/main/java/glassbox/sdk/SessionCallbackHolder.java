/*
 * Holds at most one SessionCallbacks listener and forwards each session event to it. Every
 * forwarding method fetches the current listener and skips the call when there is none. Any
 * Throwable the listener throws is caught and logged, so it never reaches the code that raised the
 * event. A listener that is a Context is held only weakly, so events stop once it has been
 * collected.
 */
package glassbox.sdk;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class SessionCallbackHolder implements SessionCallbacks {
    public static final Logger logger = LoggerFactory.getLogger(SessionCallbackHolder.class);
    /**
     * After setCallback, at most one of callback and weakCallback is non-null.
     */
    public SessionCallbacks callback;
    public WeakReference<SessionCallbacks> weakCallback;

    /**
     * Prefers the strong reference, then the weak one, which returns null once its Context has
     * been collected; returns null if nothing was set.
     */
    public SessionCallbacks getCallback() {
        final SessionCallbacks call = callback;
        if (call != null) {
            return call;
        }
        final Reference<SessionCallbacks> weak = weakCallback;
        if (weak != null) {
            return weak.get();
        }
        return null;
    }

    /**
     * Replaces any earlier listener. Passing null clears both fields, because null is never an
     * instance of Context.
     */
    public void setCallback(SessionCallbacks callback) {
        // a Context is held weakly so it can still be collected
        if (callback instanceof Context) {
            weakCallback = new WeakReference<>(callback);
            this.callback = null;
        } else {
            this.callback = callback;
            weakCallback = null;
        }
    }

    @Override
    public void onConfigurationUpdated(Map<String, Object> confMap) {
        // The listener is read once into a local, so the same instance is both invoked and named
        // in the log, even if setCallback runs in between.
        final SessionCallbacks call = getCallback();
        if (call != null) {
            // Catching Throwable also swallows Errors raised by the listener; the caught throwable
            // goes to the error log and is not rethrown.
            try {
                call.onConfigurationUpdated(confMap);
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onConfigurationUpdated to callback %s using configuration %s", fur, call, confMap);
            }
        }
    }


    @Override
    public void onSessionExcluded(String reason, Map<String, Object> confMap) {
        // Same pattern as onConfigurationUpdated: resolve once, skip when absent, log and swallow
        // anything thrown.
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionExcluded(reason, confMap);
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionExcluded to callback %s using configuration %s", fur, call, confMap);
            }
        }
    }

    @Override
    public void onSessionFailed(Throwable error) {
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionFailed(error);
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionFailed to callback %s using fail reason %s", fur, call, error);
            }
        }
    }

    @Override
    public void onSessionInitialized() {
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionInitialized();
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionInitialized to callback %s", fur, call);
            }
        }
    }

    @Override
    public void onSessionStarted(Map<String, Object> map) {
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionStarted(map);
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionStarted to callback %s using configuration %s", fur, call, map);
            }
        }
    }

    @Override
    public void onSessionStopped() {
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionStopped();
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionStopped to callback %s", fur, call);
            }
        }
    }

    @Override
    public void onSessionWarning(String msg) {
        final SessionCallbacks call = getCallback();
        if (call != null) {
            try {
                call.onSessionWarning(msg);
            } catch (Throwable fur) {
                logger.log('e', "Exception when notifying onSessionWarning to callback %s with warning %s", fur, call, msg);
            }
        }
    }
}
