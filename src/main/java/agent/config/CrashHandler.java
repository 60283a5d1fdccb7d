/*
 * Acts as the process-wide handler for uncaught exceptions. install puts it in place while
 * remembering the handler it replaces. Each crash is reported through the supplied recorder and
 * then passed on to that earlier handler. A crash already seen within the last minute is dropped,
 * using static state shared by every instance. Configuration results switch whether stacks of all
 * threads are recorded.
 */
package agent.config;

import app.config.Config;
import app.config.Policy;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 *  Default exception handler for crash
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, Policy {

    public static final long RECURSION_WINDOW_MS = 60000L;
    public static final Logger LOGGER = LoggerFactory.getLogger(CrashHandler.class);
    public static final boolean DEFAULT_RECORDING = false;
    public static final String CRASH_RECORDING_KEY = "crashRecording";
    public static final String COLLECT_ALL_THREADS_KEY = "collectAllThreads";
    /**
     * Shared across instances and held weakly, so the recursion check compares identity without
     * keeping the throwable alive.
     */
    public static WeakReference<Throwable> lastCrashThrowable;
    public static long lastCrashTime;

    public final UncaughtExceptionReporter crashRecorder;
    public Thread.UncaughtExceptionHandler previousGlobalHandler;
    public boolean recordAllThreadStack;

    public CrashHandler(UncaughtExceptionReporter crashRecorder) {
        this.crashRecorder = crashRecorder;
        this.recordAllThreadStack = DEFAULT_RECORDING;
    }

    public void install() {

        Thread.UncaughtExceptionHandler defaultApplicationHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultApplicationHandler == null) {
            LOGGER.log('d', "DefaultUncaughtException is empty");
        } else {
            LOGGER.log('d',"Replacing current application UncaughtExceptionHandler %s with Tracekit UncaughtExceptionHandler", defaultApplicationHandler);
            // When another CrashHandler is already installed, its predecessor is taken instead;
            // chaining to the older instance would make it see the same throwable as recursive and
            // return before the original handler ran.
            if (defaultApplicationHandler instanceof CrashHandler) {
                CrashHandler handler = (CrashHandler) defaultApplicationHandler;
                previousGlobalHandler = handler.getPreviousHandler();
            } else {
                previousGlobalHandler = defaultApplicationHandler;
            }
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Restores the handler captured by install, which is null when none was present.
     */
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(previousGlobalHandler);
        LOGGER.log('w', "replace the UncaughtExceptionHandler by the internal %s", previousGlobalHandler);
    }

    public Thread.UncaughtExceptionHandler getPreviousHandler() {
        return previousGlobalHandler;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.policyValues;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Skip the same throwable delivered again shortly after it was handled
            Throwable lastThrowable = lastCrashThrowable != null ? lastCrashThrowable.get() : null;
            boolean recursive = false;
            // Identity match only: an equal but distinct throwable, or the same one after 60000
            // ms, is reported again.
            if (lastThrowable != null && lastThrowable == ex) {
                long timeElapsed = System.currentTimeMillis() - lastCrashTime;
                if (timeElapsed < RECURSION_WINDOW_MS) {
                    recursive = true;
                }
            }

            if (recursive) {
                LOGGER.log('w', "we in recursive call");
                return;
            }
        } catch (Exception checkError) {
            // If the check itself fails, the crash is neither reported nor passed to the previous
            // handler.
            LOGGER.log('s', "error while checking recursive call", checkError,new Object[0]);
            return;
        }

        try {
            this.crashRecorder.reportException(EventSink.EventType.Error, thread, ex, this.recordAllThreadStack, true);
        } catch (Exception reportError) {
            LOGGER.log('s', "Exception while processing uncaught excretion", reportError, new Object[0]);
        } finally {
            // Recorded in finally so even a failed report counts for the recursion window, and
            // before delegating.
            lastCrashTime = System.currentTimeMillis();
            lastCrashThrowable = new WeakReference(ex);
            if (this.previousGlobalHandler != null) {
                this.previousGlobalHandler.uncaughtException(thread, ex);
            }

        }

    }

    @Override
    public void onResult(Config config) {
        // A missing key falls back to false, so all-thread stacks are collected only when
        // configuration asks for them.
        this.recordAllThreadStack = config.getSection(CRASH_RECORDING_KEY).getBoolean(COLLECT_ALL_THREADS_KEY, Boolean.FALSE);
    }
}
