/*
 * Keeps a bounded local history of log messages and turns 's'-level messages into "logEvent"
 * tracking events that carry that history. A message must pass shouldLog, which checks its level,
 * that it has text and that its hash is not excluded; it is then formatted, cut to maxMessageSize
 * and stored in prevMessages. Events reach the EventSink only once reportingActive is set, and
 * wait in pendingEvents until then. onResult applies the "remoteLog" config section, rebuilds the
 * buffer through configureBuffer, and then either drains the queue or calls reset. setServices
 * must run before onResult, which reads settings, and before any event is reported.
 */
package app.logging;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.event2.EventSink;
import app.event2.TrackingEvent;
import agent.config.FeatureFlag;
import agent.config.Listeners;
import app.logging2.Logger;
import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.device.util.RingBuffer;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class RemoteLogger implements Logger, Policy, Listeners.ActivityEventListener2 {
    /**
     * Used by the constructor, and whenever the configured level is missing or not a single
     * character; 'd' enables the levels d, i, w, e and s.
     */
    public static final char DEFAULT_LEVEL = 'd';

    public static final int DEFAULT_PREV_MSG_MAX = 20;
    public static final int DEFAULT_MAX_MSG_SIZE = 1024;
    public static final boolean DEFAULT_ENABLED = true;

    public static final String MAX_MSG_SIZE_KEY = "maxMsgSize";
    public static final String PREV_MSG_MAX_KEY = "prevMsgMax";
    public static final String LOG_LEVEL_KEY = "logLevel";
    public static final String EXCLUDE_KEY = "exclude";
    public static final String ENABLED_KEY = "enabled";
    public static final String REMOTE_LOG_KEY = "remoteLog";

    public static final String TAG = "c";

    public static final String EVENT_NAME = "logEvent";

    public static final String MESSAGE_KEY = "message";
    public static final String ERROR_MESSAGE_KEY = "errorMessage";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String ID_KEY = "id";
    public static final String PREV_KEY = "prev";

    public final boolean debugMode;
    public final Locale locale;

    /**
     * Read in onResult for the batchReporting flag; it is null until setServices runs.
     */
    public CapabilityManager settings;
    /**
     * Where onEvent sends events once reportingActive is true.
     */
    public EventSink reporter;

    /**
     * Levels accepted by shouldLog; only configureBuffer fills it, and reset empties it.
     */
    public final Set<Character> enabledLevels;
    // A local cache of the last n number messages. Only populated when service settings enabled.
    // See prevMsgMax.
    public RingBuffer<LogEntry> prevMessages;
    // Messages to be reported to the server, only stored until remote log settings are properly obtained
    public final Collection<TrackingEvent> pendingEvents;

    // Remote log settings
    public boolean enabled;
    /**
     * Character limit for stored and reported message text; longer formatted messages are
     * truncated.
     */
    public int maxMessageSize;
    /**
     * Hash codes of unformatted message templates that shouldLog rejects; each onResult replaces
     * the whole set.
     */
    public Set<Integer> excludedIds;

    // Flag to control reporting behavior, true if service is enabled and remote reporting supported.
    public boolean reportingActive;

    /**
     * Starts enabled but not reporting, so 's' events queue in pendingEvents until onResult. The
     * configureBuffer call replaces the buffer just created and sets the default level set d, i,
     * w, e, s.
     */
    public RemoteLogger(Locale locale, boolean debugMode) {
        this.debugMode = debugMode;
        this.locale = locale;
        maxMessageSize = DEFAULT_MAX_MSG_SIZE;
        enabled = DEFAULT_ENABLED;
        prevMessages = new RingBuffer<LogEntry>(DEFAULT_PREV_MSG_MAX, LogEntry.class, null);
        enabledLevels = new HashSet<Character>();
        excludedIds = new HashSet<Integer>();
        pendingEvents = new ConcurrentLinkedQueue<TrackingEvent>();
        reportingActive = false;

        configureBuffer(DEFAULT_PREV_MSG_MAX, DEFAULT_LEVEL);
    }

    /**
     * Reset to initial state, caches are cleared and behavior is switched off.
     */
    private void reset() {
        // With enabled false, log drops every message; reportingActive is left as it was.
        enabled = false;
        pendingEvents.clear();
        prevMessages.clear();
        excludedIds.clear();
        enabledLevels.clear();
    }

    /**
     * Checks the hash of the raw template, so an excluded id matches a message whatever its format
     * arguments; null or empty text is refused before msg.hashCode is reached.
     */
    public final boolean shouldLog(char level, String msg) {
        return enabledLevels.contains(level) && !TextUtils.isEmpty(msg) && !excludedIds.contains(msg.hashCode());
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    @Override
    public void log(char level, String msg, Throwable t, Object... args) {
        if (!enabled) {
            // If remote logging is not enabled, drop the message.
            return;
        }

        // Declared outside the try so that the catch can report them and the finally can store the
        // entry.
        String throwableMsg = null;
        int msgHash = 0;
        LogEntry logEntry = null;
        try {
            if (!shouldLog(level, msg)) {
                return;
            }
            if (t != null) {
                throwableMsg = t.getMessage();
            }

            // The hash is taken before formatting; for example, "user %s" gives the same id for
            // every user.
            msgHash = msg.hashCode();
            if (args != null && args.length > 0) {
                msg = String.format(locale, msg, args);
            }
            // Example: with maxMessageSize 1024, a 1500-character message keeps only its first
            // 1024 characters.
            if (msg.length() > maxMessageSize) {
                msg = msg.substring(0, maxMessageSize);
            }
            // If formatting throws, logEntry stays null and nothing is stored.
            logEntry = new LogEntry(msgHash, msg, throwableMsg);
            // Only 's' messages become events; the history attached here does not yet hold this
            // message, because it is added in the finally block.
            if ('s' == level) {
                TrackingEvent event = buildEvent(msgHash, msg, throwableMsg, collectPrevMessages());
                onEvent(event);
            }
        } catch (Exception e) {
            handleError(String.format(locale,
                    "Unexpected error when try to store message. level=%c, msg=%s, throwable=%s", level, msg, t), e);
        } finally {
            // The entry is stored even when building or sending the event failed.
            if (logEntry != null) {
                try {
                    // Always store if enabled
                    prevMessages.add(logEntry);
                } catch (Throwable te) {
                    // Swallow any Errors or Throwables from internals
                }
            }
        }
    }

    /**
     * Collect messages only if we are going to report them to the server
     * @return messages to include in the event we are going to report
     */
    public Collection<Map<String, Object>> collectPrevMessages() {
        // Each entry becomes a map through LogEntry.toMap; null slots are skipped.
        ArrayList<Map<String, Object>> prevMessages = new ArrayList<Map<String, Object>>();
        for (LogEntry prev : this.prevMessages) {
            if (prev != null) {
                prevMessages.add(prev.toMap());
            }
        }
        return prevMessages;
    }


    @Override
    public void log(char level, String msg, Object... args) {
        // Passes a null throwable, so no error message is recorded.
        log(level, msg, null, args);
    }

    public final void handleError(String message, Throwable e) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void logViewHierarchy(View view) {
    }

    @Override
    public void logClassHierarchy(Class<?> aClass) {
    }

    @Override
    public void logTimeStampAfter(String msg) {
    }

    @Override
    public void logTimeStampBefore(String msg) {
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String toString(byte[] bytes) {
        return null;
    }

    /**
     * Unlike LogEntry.toMap, the error message key is always present, possibly with a null value,
     * and the timestamp is the build time rather than the time the entry was created.
     */
    public final TrackingEvent buildEvent(int id, String msg, String errorMsg, Collection<Map<String, Object>> prevMessages) {
        HashMap<String, Object> props = new HashMap<String, Object>(5);
        props.put(LogEntry.ID_KEY, id);
        props.put(LogEntry.MESSAGE_KEY, msg);
        props.put(LogEntry.ERROR_MESSAGE_KEY, errorMsg);
        props.put(LogEntry.TIMESTAMP_KEY, System.currentTimeMillis());
        props.put(PREV_KEY, prevMessages);

        return new TrackingEvent(EVENT_NAME, props);
    }

    /**
     * Immutable snapshot of one accepted message, timestamped when it is created.
     */
    public static class LogEntry {

        public static final String ID_KEY = "id";
        public static final String MESSAGE_KEY = "message";
        public static final String ERROR_MESSAGE_KEY = "errorMessage";
        public static final String TIMESTAMP_KEY = "timestamp";

        public final int id;
        public final String message;
        public final String errorMessage;
        public final long timestamp;

        public LogEntry(int id, String message, String errorMessage) {
            this.id = id;
            this.message = message;
            this.errorMessage = errorMessage;
            timestamp = System.currentTimeMillis();
        }

        public Map<String, Object> toMap() {
            HashMap<String, Object> props = new HashMap<String, Object>(4);
            props.put(LogEntry.ID_KEY, id);
            props.put(LogEntry.MESSAGE_KEY, message);
            // Store only if message is not empty
            if (!TextUtils.isEmpty(errorMessage)) {
                props.put(LogEntry.ERROR_MESSAGE_KEY, errorMessage);
            }
            props.put(LogEntry.TIMESTAMP_KEY, timestamp);

            return props;
        }
    }

    /**
     * Configures the logger with the given settings
     * @param prevMsgMax Number of messages to attach as prior to error messages on the server
     * @param logLevel Logcat level of messages to collect and store locally
     * @return True if settings are applied successfully
     */
    public final boolean configureBuffer(int prevMsgMax, char logLevel) {
        // Levels are rebuilt from scratch, and the current history is copied into a new buffer
        // sized prevMsgMax, so changing the limit keeps earlier messages.
        synchronized (this) {
            // Reconfigure the "black box" accordingly
            enabledLevels.clear();
            RingBuffer<LogEntry> oldMessages = prevMessages;
            prevMessages = new RingBuffer<LogEntry>(prevMsgMax, LogEntry.class, null);
            if (!oldMessages.isEmpty()) {
                prevMessages.addAll(oldMessages);
            }
            // 'd' and 'i' fall through: 'd' yields d, i, w; 'i' yields i, w; 'w' yields w; 'v'
            // adds all four; 'e' adds none. Every accepted level also gets e and s below.
            switch (logLevel) {
                case 'd':  // Debug
                    enabledLevels.add('d');
                case 'i':  // Info
                    enabledLevels.add('i');
                case 'w': // Warning
                    enabledLevels.add('w');
                    break;
                case 'v':  // Verbose
                    enabledLevels.add('v');
                    enabledLevels.add('d');
                    enabledLevels.add('i');
                    enabledLevels.add('w');
                    break;
                case 'e':  // Error
                    break;
                default:
                    // An unknown level returns before e and s are added, so enabledLevels stays
                    // empty and shouldLog rejects every message until a later call succeeds; the
                    // buffer has already been replaced by then.
                    return false;
            }
            // Always enable error and send as error level messages
            enabledLevels.add('e');
            enabledLevels.add('s');

            return true;
        }
    }

    @Override
    public void setServices(ServiceRegistry services) {
        // The casts assume the registry returns these types; onResult needs settings and onEvent
        // needs reporter.
        settings = (CapabilityManager) services.getService(12);
        reporter = (EventSink) services.getService(4);
    }

    @Override
    public void onResult(Config results) {
        // Each remoteLog value falls back to its default when it is absent.
        Config remoteLogSettings = results.getSection(REMOTE_LOG_KEY);
        maxMessageSize = remoteLogSettings.get(MAX_MSG_SIZE_KEY, DEFAULT_MAX_MSG_SIZE);
        excludedIds = new HashSet<Integer>(remoteLogSettings.get(EXCLUDE_KEY, Collections.<Integer>emptyList()));
        int maxPrevMessages = remoteLogSettings.get(PREV_MSG_MAX_KEY, DEFAULT_PREV_MSG_MAX);
        // Example: "w" yields 'w', while "warn" or an empty value yields 'd'.
        String reportingLevelStr = String.valueOf(remoteLogSettings.get(LOG_LEVEL_KEY, Character.valueOf(DEFAULT_LEVEL)));
        // Using reporting level as Character, enforce length 1 Strings
        char reportingLevel = !TextUtils.isEmpty(reportingLevelStr) && reportingLevelStr.length() == 1 ?
                reportingLevelStr.charAt(0) : DEFAULT_LEVEL;
        // If the level is rejected or the status is non-zero, enabled and reportingActive keep
        // their current values.
        if (configureBuffer(maxPrevMessages, reportingLevel)) {
            if (results.getStatus() == 0) {
                enabled = remoteLogSettings.get(ENABLED_KEY, DEFAULT_ENABLED);
                // Only report if enabled and batch reporting is enabled
                if (enabled && settings.isEnabled(FeatureFlag.batchReporting)) {
                    reportingActive = true;
                    // ConcurrentLinkedQueue iterators allow removal during the loop; every queued
                    // event is removed, and only those whose id is not excluded are sent.
                    for (TrackingEvent event : pendingEvents) {
                        pendingEvents.remove(event);
                        if (!excludedIds.contains(event.getProperty(LogEntry.ID_KEY))) {
                            onEvent(event);
                        }
                    }
                } else {
                    // Reset to inactive state, caches are cleared.
                    reset();
                }
            }
        }
    }

    /**
     * Until reportingActive is set, events are queued for onResult to drain.
     */
    public final void onEvent(TrackingEvent data) {
        if (reportingActive) {
            reporter.report(EventSink.EventType.Debug, data);
        } else {
            pendingEvents.add(data);
        }
    }

    @Override
    public void onReset() {}
}
