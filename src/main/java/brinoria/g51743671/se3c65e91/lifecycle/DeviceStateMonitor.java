package brinoria.g51743671.se3c65e91.lifecycle;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import agent.config.FeatureFlag;
import app.config.CapabilityManager;
import app.config.Config;
import app.config.FilterParser;
import app.config.Policy;
import app.config.Query2;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.device.util.BatteryMonitor;

/**
 * Decides whether the device is fit for feature use, and keeps the tracker's performance grade and
 * averages current as samples arrive. Thresholds start at the defaults below and are replaced on
 * each onResult.
 */
public class DeviceStateMonitor implements Policy
{
    public static final boolean DEBUG = false;
    public static final Logger LOG = LoggerFactory.getLogger(DeviceStateMonitor.class);

    /* Default thresholds for issue detection, these will be overridden when config received */
    public static final int DEFAULT_CPU_THRESHOLD = 200;
    public static final int DEFAULT_NETWORK_LEVEL = 5;
    public static final int DEFAULT_BEST_NETWORK_LEVEL = 400;
    public static final int DEFAULT_BATTERY_LEVEL = 15;

    public static final String PERFORMANCE_THRESHOLDS_KEY = "performanceThresholds";
    public static final String CPU_THRESHOLD_KEY = "cpuThreshold";
    public static final String NETWORK_LEVEL_KEY = "networkLevel";
    public static final String BATTERY_LEVEL_KEY = "batteryLevel";
    public static final String BEST_NETWORK_LEVEL_THRESHOLD_KEY = "bestNetworkLevelThreshold";
    /**
     * Device attributes that the configured filter may test in isDeviceHealthy.
     */
    public static final Set<String> DEVICE_KEYS;
    static
    {
        final String[] keys = {"manufacturer", "osName", "model", "connection", "core", "ram"};
        DEVICE_KEYS = new HashSet<>(Arrays.asList(keys));
    }

    public final BatteryMonitor batteryInfo;

    public final MetricsAggregator aggregator;

    public final DeviceInfo networkInfo;
    public final CapabilityManager settings;
    public int cpuThreshold = DEFAULT_CPU_THRESHOLD;

    public int networkLevel = DEFAULT_NETWORK_LEVEL;
    public int batteryLevel = DEFAULT_BATTERY_LEVEL;
    public int bestNetworkLevelThreshold = DEFAULT_BEST_NETWORK_LEVEL;
    public Query2 screenFilter;

    public DeviceStateMonitor(BatteryMonitor battery, DeviceInfo eventTracker, CapabilityManager settings)
    {
        batteryInfo = battery;
        this.networkInfo = eventTracker;
        this.settings = settings;
        aggregator = new MetricsAggregator();
    }

    public MetricsAggregator getAggregator()
    {
        return aggregator;
    }

    public int getCpuThreshold()
    {
        return cpuThreshold;
    }

    public void onScreenshot()
    {
        aggregator.incrementFrameCount();
    }

    /**
     * Check whether the device is healthy enough for real feature usage
     *
     * @return true if the current device healthy.
     */
    public boolean isDeviceHealthy()
    {
        final float currentBatteryLevel = batteryInfo.getCachedBatteryLevel();
        // Scaled by 100 and truncated, so 0.157 becomes 15.
        int batteryLevel = (int) (currentBatteryLevel * 100);

        double performanceGrade = computeScore(aggregator.averageScreenshotDuration(), aggregator.averageBitsPerMs(), batteryLevel);

        // The grade is pushed before the feature flag check, so it is reported even when threshold
        // checks are off. A score of 0.6 is sent as 60.
        networkInfo.setPerformanceGrade((int) (performanceGrade * 100));

        // Checks run in this order and the first failing one decides and logs. With the flag off
        // the device always counts as healthy.
        if (!settings.isEnabled(FeatureFlag.performanceThresholds))
        {
            LOG.log('w', "performanceThresholds feature close - aggregator=%s", aggregator);
            return true;
        }
        else if (batteryLevel < this.batteryLevel)
        {
            LOG.log('w', "low batteryLevel- aggregator=%s", aggregator);
            return false;
        }
        else if (aggregator.getNetCounter() > 0 && aggregator.averageBitsPerMs() < networkLevel)
        {
            LOG.log('w', "low getAvgBitsPerMs - aggregator=%s", aggregator);
            return false;
        }
        else if (aggregator.averageScreenshotDuration() > cpuThreshold)
        {
            LOG.log('w', "high AvgScreenshotDuration - aggregator=%s", aggregator);
            return false;
        }
        else if (screenFilter != null && screenFilter.matches(networkInfo, DEVICE_KEYS))
        {
            LOG.log('w', "filter aggregator=%s", aggregator);
            return false;
        }
        else
        {
            LOG.log('d', "Device state look just fine aggregator=%s", aggregator);
            return true;
        }

    }

    /**
     * Compute a score based on:
     * <li>average screenshot duration against the cpu threshold</li>
     * <li>average network bits per ms against the best network level threshold</li>
     * <li>battery level out of 100</li>
     *
     * @param avgSnapshotDuration average screenshot duration
     * @param bitsPerMs average network bits per ms
     * @param batLevel battery level in percent
     * @return a score in 0-1
     */
    public double computeScore(int avgSnapshotDuration, int bitsPerMs, int batLevel)
    {
        double memRatio = remainingRatio(cpuThreshold, avgSnapshotDuration);

        double networkRatio = remainingRatio(bestNetworkLevelThreshold, bitsPerMs);
        double batRatio = remainingRatio(100, batLevel);

        // Worked example with default thresholds: duration 50 gives 0.75, 100 bits/ms gives 1 -
        // 0.75 = 0.25, battery 80 gives 1 - 0.2 = 0.8, so the score is (0.25 + 0.75 + 0.8) / 3 =
        // 0.6.
        return (1 - networkRatio + (memRatio + (1 - batRatio))) / 3.0;
    }

    /**
     * this method takes a metric value and compare to a desired value
     * and returns the performance ratio.
     * @param desiredValue desired value for the metric.
     * @param metricValue the metric value that needs to be compared here.
     * @return Performance ratio. (desiredValue - metricValue)/desiredValue, or 0 when that is negative.
     */
    public final double remainingRatio(int desiredValue, int metricValue)
    {
        // Only negative results are replaced: any metric above desiredValue yields 0. Example:
        // (200 - 50) / 200 = 0.75.
        double ratio = (desiredValue - metricValue) / (double) desiredValue;
        if (ratio < 0)
        {
            ratio = 0;
        }
        return ratio;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.DEVICE_POLICY_VALUES;
    }

    public void reportAggregates()
    {
        networkInfo.setAvgNetwork(aggregator.averageBitsPerMs());
        networkInfo.setAvgCpu(aggregator.averageScreenshotDuration());
    }

    @Override
    public void onResult(Config config) {
        final Config perf = config.getSection(PERFORMANCE_THRESHOLDS_KEY);
        // Missing keys fall back to the defaults, so a config without a value resets that
        // threshold instead of keeping the previous one.
        cpuThreshold = perf.getValueOrDefault(CPU_THRESHOLD_KEY, DEFAULT_CPU_THRESHOLD);
        networkLevel = perf.getValueOrDefault(NETWORK_LEVEL_KEY, DEFAULT_NETWORK_LEVEL);
        batteryLevel = perf.getValueOrDefault(BATTERY_LEVEL_KEY, DEFAULT_BATTERY_LEVEL);
        bestNetworkLevelThreshold = perf.getValueOrDefault(BEST_NETWORK_LEVEL_THRESHOLD_KEY, DEFAULT_BEST_NETWORK_LEVEL);

        Map<String, Object> fConfig = config.getMap("device");
        // Without a "device" map the previous filter stays in place.
        if (fConfig != null)
        {
            screenFilter = new FilterParser().fromMap(fConfig);
        }

        LOG.log('d', "on config: snapshotDurationThreshold=%d, networkLevelThreshold=%d, batteryLevelThreshold=%d",
                cpuThreshold, networkLevel, batteryLevel);
    }

    /**
     * Adds a network sample to the aggregator and reports the updated average.
     */
    public void onNetworkBits(int bitsPerMs)
    {
        LOG.log('d', "accumulateNetworkPerMsSum, bitsPerMs=%d", bitsPerMs);

        aggregator.addNetworkBits(bitsPerMs);

        networkInfo.setAvgNetwork(aggregator.averageBitsPerMs());
    }

    public void onSnapshot(long elapsed)
    {
        LOG.log('d', "onSnapshot, duration=%d", elapsed);

        aggregator.addScreenshotDuration(elapsed);
        networkInfo.setAvgCpu(aggregator.averageScreenshotDuration());
        // Receives frames per recorded duration, e.g. 6 counted frames over 3 durations gives 2.0.
        networkInfo.setMemRatio(aggregator.averageFrameRate());
    }

}
