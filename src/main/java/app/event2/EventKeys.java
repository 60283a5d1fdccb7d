/*
 * Shared string constants used both as event type names and as keys into TrackingEvent property
 * maps.
 */
package app.event2;

public interface EventKeys {
    /**
     * Several values, such as PageUnload and FragmentLoaded, equal the typeName strings set by
     * TrackingEvent constructors.
     */
    public static final String ACTIVITY_LOADED = "ActivityLoaded";
    public static final String ANR_SEQUENCE_COUNT = "anrSequenceCount";
    public static final String APP_BACKGROUND = "AppBackground";
    public static final String CONTEXT = "Context";
    public static final String CRASH_DURATION = "crashDuration";
    public static final String CURRENT_THREAD = "currentThread";
    public static final String DISMISSED_SCREEN = "dismissedScreen";
    public static final String DOM = "dom";
    public static final String EXCEPTION = "exception";
    public static final String FLUTTER_VIEW_ID = "flutterViewId";
    public static final String FOCUS = "Focus";
    public static final String FOCUS_TIME = "FocusTime";
    public static final String FRAGMENT_LOADED = "FragmentLoaded";
    /**
     * FatalExceptionHandler checks this key for Boolean.TRUE to decide whether to pause and wait
     * on pending tasks before forwarding an event.
     */
    public static final String IS_FATAL_EXCEPTION = "isFatalException";
    public static final String IS_SYSTEM_COMPONENT = "isSystemComponent";
    public static final String PAGE_UNLOAD = "PageUnload";
    public static final String PAGE_UNLOAD_FRAGMENTS_METRICS = "PageUnloadFragmentsMetrics";
    /**
     * TrackingEvent.forPageUnload stores its TimerPair under this same string, written there as a
     * literal.
     */
    public static final String PAGE_UNLOAD_METRICS = "PageUnloadMetrics";
    public static final String RAW_CAPTURE = "rawCapture";
    public static final String RAW_HTTP = "rawhttp";
    public static final String RUNNING_THREADS = "runningThreads";
}
