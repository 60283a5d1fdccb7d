package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import glassbox.sdk.ContextHolder;
import app.config.Config;
import app.config.ConfigMap;
import app.config.EmptyConfig;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.ViewRule;

import org.json.JSONException;

/**
 * Manages the parsing and access to configuration data.
 */
public class ConfigManager {

    public static final Logger logger = LoggerFactory.getLogger(ConfigManager.class);

    /**
     * Eagerly created single instance, which parseConfiguration passes into every ConfigMap it
     * builds.
     */
    public static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * The single instance
     * @return the instance to use
     */
    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read the configuration data from storage and return in Config map object.
     * @return a config map from the stored configuration data.
     */
    public Config loadConfiguration() {
        // Any exception in this block is rethrown as CauseWrapperException. That includes a null
        // context and a JSONException from parsing the stored string. Only an absent or empty
        // stored string falls through to EmptyConfig.
        try {
            Context context = ContextHolder.getContext();
            // Uses the application context when there is one, since it lives as long as the
            // process. Otherwise it keeps the holder's context.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            logger.log('i', "Creating user configuration from storage");
            final ConfigStore store = new ConfigStore(context);
            // The null default lets a missing key reach the isEmpty check below, the same way an
            // empty value does.
            final String configuration = store.getStringWithDefault("soltefen_configuration", null);

            if (!TextUtils.isEmpty(configuration)) {
                return parseConfiguration(configuration);
            } else {
                logger.log('w', "No Configuration on preference storage");
            }

        } catch (Exception exp) {
            logger.log('w', "Context not found");
            throw new CauseWrapperException("Load configuration from storage - Context not found");
        }

        return EmptyConfig.getInstance();
    }

    public final Config parseConfiguration(String configuration) throws JSONException {
        // Parses the root into nested maps and lists, then expands top-level string values that
        // hold JSON. A malformed root throws JSONException to the caller.
        final Map<String, Object> configMap = JsonUtils.parseToMap(configuration);
        JsonUtils.parseNestedJson(configMap);
        return new ConfigMap(configMap, 1, getInstance());
    }

    /**
     * Convert the given code to a masking mask code
     * @param value the value to convert
     * @return the numeric value or {@code 0} if not a valid name
     */
    public int getMaskStrategy(final String value) {
        // Empty and unknown names both map to 0, so the return value cannot tell them apart.
        if (TextUtils.isEmpty(value)) {
            logger.log('w', "Failed to getMaskStrategy with empty value");
            return 0;
        }
        final Integer code = ViewRule.CODE_BY_NAME.get(value);
        if (code == null) {
            logger.log('w', "Failed to getMaskStrategy with %s value", value);
            return 0;
        } else {
            return code;
        }
    }

    /**
     * Resolve the name of the strategy code to framework name.
     * @param code the numeric value.
     * @return the name or 'draw' if the code is not recognized
     */
    public String getStrategyName(final int code) {
        final String name = ViewRule.NAME_BY_CODE.get(code);
        // Unknown codes fall back to draw rather than null.
        return name != null ? name : "draw";
    }

    public boolean isTrueFlag(Object object) {
        // Only a Boolean true passes. The string "true", or any other type, returns false.
        return Boolean.TRUE.equals(object);
    }

    public boolean isTrue(final Object value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * Get the masking mode name.
     * @param modeCode type int
     * @return the masking name from the configuration, or "input" if the code is not recognized
     */
    public String getMaskingModeName(int modeCode) {

        Map<Integer, String> maskingModeMap = ViewRule.NAME_BY_MODE;

        // The containsKey check makes an unknown code yield input instead of null.
        if (maskingModeMap.containsKey(modeCode)) {
            return maskingModeMap.get(modeCode);
        }

        return "input";
    }

    public double asDouble(Object object, double defaultValue) {
        // Only a Double is accepted. An Integer such as 5 parsed from JSON returns defaultValue,
        // not 5.0.
        if (object instanceof Double) {
            return ((Double) object).doubleValue();
        }
        return defaultValue;
    }

    /**
     * Same rule as isTrueFlag and isTrue.
     */
    public final boolean isTrueStrict(Object object) {
        return Boolean.TRUE.equals(object);
    }

    /**
     * Convert the given value to a masking mode. This method handles the case of mode that is not recognized, or null.
     * @param value value to convert
     * @param defaultValue the default value to use in such cases
     * @return the masking mode
     */
    public int getMaskingMode(final String value, final int defaultValue) {
        // Unlike getMaskStrategy, the fallback here is chosen by the caller.
        if (TextUtils.isEmpty(value)) {
            logger.log('w', "Failed to getMaskingMode with empty value");
            return defaultValue;
        }
        final Integer code = ViewRule.MODE_BY_NAME.get(value);
        if (code == null) {
            logger.log('w', "Failed to getMaskingMode with %s value", value);
            return defaultValue;
        } else {
            return code;
        }
    }

    /**
     * Return the default masking mode as defined by the configuration.
     * @param config the root configuration
     * @return the mode
     */
    public int getDefaultMaskingMode(Config config) {
        final Object mode = config.get("mode");
        logger.log('d', "DefaultMaskingMode = %s", mode);
        // A missing mode arrives as null, and String.valueOf turns it into "null". That is not
        // empty, so it goes through the name lookup and falls back to 2 unless "null" is a mapped
        // name.
        return getMaskingMode(String.valueOf(mode), 2);
    }
}
