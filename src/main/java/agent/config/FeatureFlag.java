package agent.config;

/**
 * Features that the configuration's "capabilities" list can turn on for a share of sessions. A
 * flag with no entry there is rolled against its own default ratio (percent).
 */
public enum FeatureFlag {
    batchReporting(100),
    clickmap(100),
    contentCapture(100),
    cpuProfiling(100),
    locationReporting(100),
    maskingInfo(100),
    okhttpCapture(100),
    performanceThresholds(100),
    rawCapture(100),
    threadExecutor(100),
    uploadByIds(100);

    public final int ratio;

    FeatureFlag(int ratio) {
        this.ratio = ratio;
    }
}
