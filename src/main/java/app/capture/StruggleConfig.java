/*
 * Builds one StruggleRule for each EventType from the server's "struggles" section, falling back
 * to built-in defaults. For each type, a missing sub-section uses the default rule as is. A
 * present sub-section overrides each of the four fields separately and falls back to the default
 * only for keys that are absent. The resulting map is filled once in the constructor and read
 * through getConfigs.
 */
package app.capture;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.config.Config;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event.info.Config.EventType;

public class StruggleConfig
{
    public static final String STRUGGLES_KEY = "struggles";
    public static final String ENABLED_KEY = "enabled";
    public static final String REPEATED_ACTION_TRIGGER_KEY = "repeatedActionTrigger";
    public static final String TRIGGER_TIMEFRAME_KEY = "triggerTimeframeMs";
    public static final String PERCENT_KEY = "percent";

    public static final int DEFAULT_TIMEFRAME_MS = 3000;
    public static final int DEFAULT_REPEATED_TRIGGER = 3;
    public static final int MIN_REPEATED_TRIGGER = 2;
    public static final int DEFAULT_PERCENT = 10;
    public static final Logger LOG = LoggerFactory.getLogger(StruggleConfig.class);

    public final Map<EventType, StruggleRule> configs = new HashMap<>();

    public StruggleConfig(Config serverConfig)
    {
        Config struggles = serverConfig.getConfig(STRUGGLES_KEY);
        // An empty section is only logged; every type then takes its default.
        if (struggles.size() == 0)
        {
            LOG.log('d', "empty struggles configuration");
        }

        Map<EventType, StruggleRule> defaultConfig = createDefaultConfigs();

        for (EventType struggleType : EventType.values())
        {
            StruggleRule defaults = defaultConfig.get(struggleType);
            if (defaults == null)
            {
                // Every EventType constant must have an entry in createDefaultConfigs; a new
                // constant without one makes construction fail.
                throw new NullPointerException(String.format("No default values for struggle type %s", struggleType));
            }

            StruggleRule struggleConfig;
            if (struggles.contains(struggleType.key))
            {
                Config struggleThresholds = struggles.getConfig(struggleType.key);
                boolean enabled = struggleThresholds.getOrDefault(ENABLED_KEY, defaults.enabled);
                // The server value must be an Integer; a value of any other
                // numeric type fails with ClassCastException.
                int triggerTimeframeMs = struggleThresholds.getOrDefault(TRIGGER_TIMEFRAME_KEY, defaults.triggerTimeframeMs);
                int threshold = struggleThresholds.getOrDefault(REPEATED_ACTION_TRIGGER_KEY, defaults.repeatedActionTrigger);
                int percent = struggleThresholds.getOrDefault(PERCENT_KEY, defaults.percent);
                struggleConfig = new StruggleRule(enabled, threshold, triggerTimeframeMs, percent);
            }
            else
            {
                struggleConfig = defaults;
            }

            LOG.log('d', "adding new struggleType configuration %s = %s", struggleType.name(), struggleConfig);

            configs.put(struggleType, struggleConfig);
        }
    }

    /**
     * RAGE_CLICK is the only default here with a non-zero percent, and FORM_VALIDATION_ERROR the
     * only one disabled; the other listed types share the same 3-in-3000 ms trigger.
     */
    public final Map<EventType, StruggleRule> createDefaultConfigs()
    {
        Map<EventType, StruggleRule> configs = new HashMap<>();
        configs.put(EventType.DEAD_CLICK, new StruggleRule(true, DEFAULT_REPEATED_TRIGGER, DEFAULT_TIMEFRAME_MS, 0));
        configs.put(EventType.TOO_MANY_TILTS, new StruggleRule(true, DEFAULT_REPEATED_TRIGGER, DEFAULT_TIMEFRAME_MS, 0));
        configs.put(EventType.RAGE_CLICK, new StruggleRule(true, DEFAULT_REPEATED_TRIGGER, DEFAULT_TIMEFRAME_MS, DEFAULT_PERCENT));
        configs.put(EventType.ZOOM, new StruggleRule(true, DEFAULT_REPEATED_TRIGGER, DEFAULT_TIMEFRAME_MS, 0));
        configs.put(EventType.FORM_VALIDATION_ERROR, new StruggleRule(false, DEFAULT_REPEATED_TRIGGER, DEFAULT_TIMEFRAME_MS, 0));
        return configs;
    }

    public Map<EventType, StruggleRule> getConfigs()
    {
        return configs;
    }

    public static final class StruggleRule
    {
        public final boolean enabled;
        public final int repeatedActionTrigger;
        public final int triggerTimeframeMs;
        public final int percent;

        public StruggleRule(boolean enabled, int repeatedActionTrigger, int triggerTimeframeMs, int percent)
        {
            this.enabled = enabled;
            // Clamps the trigger to at least MIN_REPEATED_TRIGGER. For example, a server value of
            // 1 or 0 becomes 2, while the default of 3 passes unchanged.
            this.repeatedActionTrigger = Math.max(repeatedActionTrigger, MIN_REPEATED_TRIGGER);
            this.triggerTimeframeMs = triggerTimeframeMs;
            this.percent = percent;
        }

        public int getPercent()
        {
            return percent;
        }

        public int getRepeatedActionTrigger()
        {
            return repeatedActionTrigger;
        }

        public int getTriggerTimeframeMs()
        {
            return triggerTimeframeMs;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        @Override
        public String toString()
        {
            // Formats with the device's default locale, so digits in log output can differ between
            // locales.
            return String.format(Locale.getDefault(),
                    "[enabled : %b; repeatedActionTrigger : %d; triggerTimeframeMs : %d; percent : %d]", enabled, repeatedActionTrigger, triggerTimeframeMs, percent);
        }
    }
}
