package app.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import agent.config.FeatureFlag;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Decides per feature flag whether it is on. Each flag is rolled against a random percent and
 * compared with its ratio.
 */
public class CapabilityManager implements Policy {

    public static final Logger LOGGER = LoggerFactory.getLogger(CapabilityManager.class);

    public static final String FEATURE_KEY = "feature";
    public static final String RATIO_KEY = "ratio";
    public static final String CAPABILITIES_KEY = "capabilities";

    public Map<FeatureFlag, Boolean> enabledCapabilities = new HashMap<>();

    public CapabilityManager() {
        execute();
    }


    /**
     * Flags without an entry read as disabled.
     */
    public boolean isEnabled(FeatureFlag featureFlag) {

        boolean enabled;
        synchronized (this) {
            Boolean flag = enabledCapabilities.get(featureFlag);
            enabled = flag != null && flag;
        }
        return enabled;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.CAPABILITY_LEVELS;
    }

    @Override
    public void onResult(Config config) {

        synchronized (this) {
            try {
                // A fresh map means flags from an earlier configuration are never carried over.
                enabledCapabilities = new HashMap<>();
                Collection<Map<String, Object>> features = config.getCollection(CAPABILITIES_KEY, (Collection<Map<String, Object>>) null);
                if (features != null) {
                    for (Map<String, Object> feature : features) {
                        String featureKey = (String) feature.get(FEATURE_KEY);
                        try {
                            Integer ratioObj = (Integer) feature.get(RATIO_KEY);
                            // A missing ratio counts as 0. Each load rolls again, so results can
                            // differ between loads.
                            int ratio = ratioObj != null ? ratioObj : 0;
                            int randomPercent = MonitorConfig.nextRandomPercent();
                            boolean status = ratio >= randomPercent;
                            enabledCapabilities.put(FeatureFlag.valueOf(featureKey), status);
                        } catch (Exception e) {
                            LOGGER.log('w', "Failed parsing capability: %s", featureKey);
                        }
                    }
                }
                execute();
            } catch (Exception e) {
                enabledCapabilities.clear();
                execute();
                LOGGER.log('e', "exception when parsing features list", e);
            }
        }
    }

    // Adds every flag not set from the configuration, enabled by its default ratio
    public final void execute() {
        // Flags already set from configuration keep their value. Called from the constructor and,
        // under the lock, from onResult.
        for (FeatureFlag flag : FeatureFlag.values()) {
            if (!enabledCapabilities.containsKey(flag)) {
                boolean status = flag.ratio >= MonitorConfig.nextRandomPercent();
                enabledCapabilities.put(flag, status);
            }
        }
    }
}
