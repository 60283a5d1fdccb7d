/*
 * Attaches a performance snapshot to each non-debug event it handles. The snapshot holds memory
 * figures from the latest background sample, CPU samples, event duration and the cached battery
 * level, plus a few timing values for page-unload and text-entry events. The constructor takes its
 * collaborators from the service registry. onResult reads the monitorMetrics config section, gates
 * CPU on a feature flag, then calls startProfiling, which schedules periodic CPU and memory
 * sampling tasks. The memory task and onEvent share only latestState, an atomic reference to an
 * immutable MemoryState, so a reader sees either one whole sample or the -1 placeholder.
 */
package app.capture;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import agent.config.FeatureFlag;
import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.device.util.BatteryMonitor;
import app.event.info.EventInfo;
import app.event.info.TrackerListener;
import app.event.info.TrackerListener.TriggerType;
import app.event2.EventAction;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import brinoria.g51743671.se3c65e91.lifecycle.TimerPair;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.PerformanceMetrics;
import app.sampling.cpu.CpuSampler;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import latch.TaskScheduler;
import latch.TaskScheduler.TaskType;

import static app.device.util.JsonUtils.safePut;

public class MetricsProcessor extends EventHandler2 implements Policy {
    public static final Logger LOGGER = LoggerFactory.getLogger(MetricsProcessor.class);
    public static final Locale LOCALE = Locale.US;
    public static final int ZERO_VALUE = 0;
    public static final String MEMORY_FORMAT = "[dalvikPss : %d; dalvikPrivateDirty : %d; dalvikSharedDirty : %d; nativePss : %d nativePrivateDirty : %d; nativeSharedDirty : %d; nativePrivateDirty : %d; nativeSharedDirty : %d ]";
    /**
     * Returned by toString.
     */
    public static final String TAG = "x";

    public final CpuSampler sampler;
    /**
     * Replaced as a whole by the memory sampling task and read once per event by onEvent.
     */
    public final AtomicReference<MemoryState> latestState;
    /**
     * All three flags default to true until onResult overwrites them from config; startProfiling
     * and onEvent read them.
     */
    public Boolean cpuEnabled = true;
    public Boolean memoryEnabled = true;

    public ActivityManager activityManager;

    public BatteryMonitor batteryMonitor;

    public Boolean batteryEnabled = true;

    public final Context context;
    public final TaskScheduler scheduler;
    public final CapabilityManager featureFlags;

    /**
     * Each registry lookup is cast straight to the expected type, so a different object under a
     * key throws ClassCastException here. context must be non-null because getSystemService is
     * called on it.
     */
    public MetricsProcessor(ServiceRegistry serviceRegistry, CpuSampler cpuSampler) {
        super(serviceRegistry);
        // -1 in every field marks a snapshot that has not been measured yet.
        latestState = new AtomicReference<>(new MemoryState(-1L, -1, -1));
        sampler = cpuSampler;
        batteryMonitor = (BatteryMonitor) serviceRegistry.get(23);
        context = (Context) serviceRegistry.get(6);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        featureFlags = (CapabilityManager) serviceRegistry.get(12);
        scheduler = (TaskScheduler) serviceRegistry.get(10);
    }

    @Override
    public DetectorResult onEvent(EventInfo eventInfo, TrackerListener.TriggerType eventType) {

        // Debug events pass through without metrics
        if (TriggerType.Debug == eventType) {
            return DetectorResult.Processed;
        }

        // Reading the reference once keeps all three memory fields from the same sample. Before
        // the first memory sample, and when that task never runs, they stay at -1, because
        // memoryEnabled is not checked here.
        final MemoryState memoryState = latestState.get();
        PerformanceMetrics perfMetrics = new PerformanceMetrics(memoryState.level, memoryState.usedMem, memoryState.freeNative);
        if (cpuEnabled) {
            perfMetrics.setCpu(sampler.getSamples());
            // cpuTime is only added for a positive duration; a duration of 0 leaves the key out.
            if (eventInfo.getDuration() > 0) {
                long cpuTime = eventInfo.getDuration();
                safePut(perfMetrics.data, "cpuTime", cpuTime);
            }
        }
        if (batteryEnabled){
            // Uses the monitor's cached value rather than taking a new battery reading.
            Float currentLevel = batteryMonitor.getCachedBatteryLevel();
            safePut(perfMetrics.data, "batteryLevel", currentLevel);
        }

        switch (eventType) {
            // Non-positive timer values are left out. The fragment list is added even when there
            // is no timer pair.
            case PageUnload: {
                TimerPair timerPair = eventInfo.getTreeNode();
                if (timerPair != null) {
                    long renderTime = timerPair.getPrimaryTimer().getElapsed();
                    if (renderTime > 0) {
                        safePut(perfMetrics.data, "renderTime", renderTime);
                    }

                    long dwellTime = timerPair.getSecondaryTimer().getElapsed();
                    if (dwellTime > 0) {
                        safePut(perfMetrics.data, "dwellTime", dwellTime);
                    }
                }

                perfMetrics.putFragments("fragmentsMetrics", eventInfo.getNodes());
            }
            break;
            // Only SetText view events get focusTime. Other trigger types fall through with just
            // the common metrics.
            case View:
                if (eventInfo.getCategory() == EventAction.SetText) {
                    safePut(perfMetrics.data, "focusTime", eventInfo.getTimestamp());
                }
                break;
        }
        eventInfo.setMetrics(perfMetrics);
        return DetectorResult.Processed;
    }

    @Override
    public void onResult(Config result) {

        // Each of the three keys defaults to true when the section does not set it.
        Config config = result.getSection("monitorMetrics");
        cpuEnabled = config.getValue("cpu", true);
        // Both config and feature flag must allow CPU: with cpu true but the flag off, this is
        // false and startProfiling skips the CPU task.
        cpuEnabled = cpuEnabled && featureFlags.isEnabled(FeatureFlag.cpuProfiling);
        memoryEnabled = config.getValue("memory", true);
        batteryEnabled=config.getValue("battery", true);
        // Runs on every config result, so profiling is re-enabled and rescheduled each time.
        startProfiling();

    }

    public final void startProfiling() {
        scheduler.enable(TaskType.ProfileCpu);
        scheduler.enable(TaskType.ProfileMemory);

        // Resets the snapshot so values from before this restart are not reported until the next
        // memory sample lands.
        latestState.set(new MemoryState(-1, -1, -1));

        // Also needs sampler support. A scheduling failure is only logged, and the memory task is
        // still attempted afterwards.
        if (cpuEnabled && sampler.isSupported()) {
            try {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        sampler.sample();
                    }
                }, TaskType.ProfileCpu, 0,250);
            } catch (TaskScheduleException e) {
                LOGGER.log('e', "Could not schedule cpu profiling task due to exception", e);
            }

        }
        // getSystemService can return null; without this check queryTotalMem would throw inside
        // the task.
        if (memoryEnabled && activityManager != null) {
            try {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // A new immutable MemoryState is swapped in atomically. level holds the
                        // device's total memory, freeNative the free native heap and usedMem the
                        // process PSS in bytes.
                        MemoryState state = new MemoryState(queryTotalMem(), Debug.getNativeHeapFreeSize(),
                                measureProcessMemory());
                        latestState.set(state);
                        LOGGER.log('d', "calc state=%s", state);
                    }
                }, TaskType.ProfileMemory, 5, 3000);
            } catch (TaskScheduleException e) {
                LOGGER.log('e', "Could not schedule memory profiling task due to exception", e);
            }
        }
    }

    /**
     * Returns the total device memory that ActivityManager reports in bytes; requires
     * activityManager to be non-null.
     */
    public final long queryTotalMem() {
        ActivityManager.MemoryInfo result = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(result);
        return result.totalMem;
    }

    public final int measureProcessMemory() {

        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        // The breakdown is only formatted when debug logging is on, sparing the String.format cost
        // otherwise.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.log('d', "Process Metrics for application %s is %s", context.getPackageName(), String.format(LOCALE, MEMORY_FORMAT,
                    memInfo.dalvikPss,
                    memInfo.dalvikPrivateDirty,
                    memInfo.dalvikSharedDirty,
                    memInfo.nativePss,
                    memInfo.nativePrivateDirty,
                    memInfo.nativeSharedDirty,
                    memInfo.nativePrivateDirty,
                    memInfo.nativeSharedDirty));

        }

        // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes, e.g. 51200 KB becomes
        // 52428800.
        return memInfo.getTotalPss() * 1024;
    }

    @Override
    public String toString() {
        return TAG;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.METRICS_POLICIES;
    }

    /**
     * Immutable snapshot, so it can pass between the sampling task and event threads without
     * copying.
     */
    public static class MemoryState {
        public final long level;
        public final long freeNative; // free native heap in bytes
        public final int usedMem;   // total PSS of the process in bytes

        public MemoryState(long level, long freeNative, int usedMem) {
            this.level = level;
            this.freeNative = freeNative;
            this.usedMem = usedMem;
        }

        public static long getLevel(MemoryState state) {
            return state.level;
        }

        public static int getUsedMem(MemoryState state) {
            return state.usedMem;
        }

        public static long getFreeNative(MemoryState state) {
            return state.freeNative;
        }

        @Override
        public String toString() {
            return "MemoryState{" + "level=" + level +
                    ", free=" + freeNative +
                    ", used=" + usedMem +
                    '}';
        }
    }
}
