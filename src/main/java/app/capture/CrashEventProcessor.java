package app.capture;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import app.device.util.ResourceStrings;
import app.device.util.StackTraces;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.CrashReport;
import app.report.payload.DeviceInfo;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * when a crash event is been raised this is getting data from host application to add meta data to crash report.
 */
public class CrashEventProcessor extends EventHandler2 {

    /**
     * Log tag
     */
    public static final Logger LOG = LoggerFactory.getLogger(CrashEventProcessor.class);

    /**
     * Application version
     */
    public final String versionName;

    /**
     * Application uuid
     */
    public final String uuid;

    /**
     * Task version
     */
    public final String taskVersion;

    /**
     * Is R8 is enabled
     */
    public final String enableR8;

    /**
     * Is R8 full mode is enabled
     */
    public final String enableR8FullMode;

    /**
     * Constructor.
     *
     * @param serviceRegistry service registry.
     */
    public CrashEventProcessor(ServiceRegistry serviceRegistry) {
        // Resource strings and the app version are read once here. Every crash report reuses these
        // values.
        final Context contextWrapper = (Context) serviceRegistry.getService(6);
        DeviceInfo deviceInfo = (DeviceInfo) serviceRegistry.getService(13);
        versionName = deviceInfo.getAppVersion();
        uuid = ResourceStrings.getStringResource(contextWrapper, "GLASSBOX_UUID");
        taskVersion = ResourceStrings.getStringResource(contextWrapper, "GLASSBOX_TASK_VERSION");
        enableR8 = ResourceStrings.getStringResource(contextWrapper, "GLASSBOX_EnableR8");
        enableR8FullMode = ResourceStrings.getStringResource(contextWrapper, "GLASSBOX_EnableR8FullMode");
    }

    /**
     * Add more information to the crash report
     *
     * @param crashReport crash report
     */
    public final void addFields(CrashReport crashReport) {
        crashReport.putField("uuid", uuid);
        crashReport.putField("glassboxTaskVersion", taskVersion);
        crashReport.putField("versionName", versionName);
        crashReport.putField("enableR8", enableR8);
        crashReport.putField("enableR8FullMode", enableR8FullMode);
    }

    /**
     * Construct thread info collection from thread stack trace map
     *
     * @param threadStackTraces map of each thread to its stack trace
     * @return Collection of ThreadInfo
     */
    public final Collection<ThreadInfo> buildThreadInfos(final Map<Thread, StackTraceElement[]> threadStackTraces) {
        final Collection<ThreadInfo> threadInfos = new ArrayList<ThreadInfo>();
        // A null map yields an empty collection, not null.
        if (threadStackTraces != null) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadStackTraces.entrySet()) {
                Thread thread = entry.getKey();
                String stackTrace = StackTraces.formatStackTrace(entry.getValue());
                // Arguments follow the constructor order name, state, stackTrace, which differs
                // from the field order.
                threadInfos.add(new ThreadInfo(thread.getName(), thread.getState().name(), stackTrace));
            }
        }

        return threadInfos;
    }

    @Override
    public DetectorResult process(EventInfo event, TriggerType eventType) {
        // Non-crash events pass on unchanged as Processed.
        if (TriggerType.Crash != eventType) {
            return DetectorResult.Processed;
        }

        Throwable throwable = event.getThrowable();
        // Without a throwable no report can be built, so the event is discarded.
        if (throwable == null) {
            LOG.log('e', "Throwable object is null, aborting...");
            return DetectorResult.Discard;
        } else {
            LOG.log('d', "Processing application crash for throwable object", throwable, new Object[0]);
        }

        // getCanonicalName returns null for anonymous and local classes, and getMessage may be
        // null. Both go into the report as they are.
        String className = throwable.getClass().getCanonicalName();
        String message = throwable.getMessage();
        String stackTrace = StackTraces.getStackTraceString(throwable);
        String threadName = event.getThread().getName();
        Collection<ThreadInfo> threadInfos = buildThreadInfos(event.getThreadStackTraces());

        CrashReport crashReport =
                new CrashReport(className, message, stackTrace, threadName, threadInfos, event.getCrashTime(), event.getPointerCount(), event.getFatal());
        // Extra fields are added before the report is attached to the event.
        addFields(crashReport);
        event.setCrashReport(crashReport);
        String logString = "handle crashEvent=%s";
        LOG.log('d', logString, crashReport);

        return DetectorResult.Processed;
    }

    /**
     * ThreadInfo represents information about a specific thread
     */
    public static class ThreadInfo {

        /**
         * Thread name
         */
        public final String name;

        /**
         * Thread stack trace
         */
        public final String stackTrace;

        /**
         * Thread state
         */
        public final String state;

        /**
         * Constructor
         *
         * @param name       thread name
         * @param state      thread state
         * @param stackTrace thread stack trace
         */
        public ThreadInfo(String name, String state, String stackTrace) {
            this.name = name;
            this.stackTrace = stackTrace;
            this.state = state;
        }

        public String getName2() {
            return name;
        }

        public String getStackTrace() {
            return stackTrace;
        }

        public String getState() {
            return state;
        }
    }
}
