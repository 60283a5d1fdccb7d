/*
 * Validates the startup settings and the running environment before a session starts. Checks run
 * in a fixed order, and each failure carries a numeric code alongside its message. The sampling
 * check writes its decision into the shared ServiceConfig under monitorSession. After every check
 * passes, the configured url is rewritten to include the CUID.
 */
package glassbox.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.MonitorConfig;
import app.device.util.AssetReader;
import app.device.util.ConfigStore;
import app.device.util.JsonUtils;
import app.device.util.UrlUtils;
import app.error.AgentException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceConfig;
import brinoria.g51743671.se3c65e91.exception.ConfigException;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import brinoria.g51743671.se3c65e91.window.PermissionChecker;
import brinoria.g51743671.se3c65e91.window.Permissions;

import org.json.JSONException;

/**
 * Takes a collection of validation steps to run against the initial service context as well config provided by the user.<br>
 * Stops at the first step that fails.
 */
public class StartupValidator {
    public static final Logger logger = LoggerFactory.getLogger(StartupValidator.class);

    public static final String CUID_INVALID_FORMAT = "Session didn't start, CUID:%s format is invalid,CUID must be at least 4 characters long!";
    public static final String PERMISSION_MSG_FORMAT = "%s permission is required.";
    public static final String OPTED_OUT_MSG = "User has opted out from Session monitoring";
    public static final String INSUFFICIENT_SDK_MSG = "Insufficient sdk level, Novaview Agent requires SDK level 16 to run";
    /**
     * For example, a CUID of "abc" (3 characters) fails, "abcd" passes, and an absent CUID is not
     * checked.
     */
    public static final int MIN_CUID_LENGTH = 4;
    /**
     * Anchored at both ends and compiled case-insensitive below, so an upper-case hex UUID also
     * matches, but any extra surrounding text fails.
     */
    public static final String UUID_PATTERN = "^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$";
    /**
     * In this format and the next, the first %s is the setting name and the second the manifest
     * meta-data key; the appid check passes "appid" for both.
     */
    public static final String SERVICE_MISSING_FORMAT = "SDK StartupSettings or Skylarkjob service not configured properly, no %s is configured in your StartupSettings or no meta-data for key %s\n in Skylarkjob service in your application manifest ";
    public static final String SERVICE_INVALID_FORMAT = "SDK StartupSettings or Skylarkjob service not configured properly, invalid %s was provided \n in StartupSettings or in meta-data for key %s\n in Skylarkjob service in your application manifest ";
    public final ServiceConfig config;
    /**
     * A fixed-size list built once in the constructor. Order matters: the url check must pass
     * before buildUrl, and sampling writes monitorSession only when every earlier check has
     * passed.
     */
    public final Collection<Check> checks;



    /**
     * Will call the underlying assertion handlers, and in case no exception was thrown, will cause the config to update its url.
     *
     * @throws ConfigException in case one of the assertion handlers fails.
     */
    public void runChecks() throws ConfigException {
        for (Check check : checks) {
            check.check();
        }
        // Runs only if no check threw, so the url it joins has already passed the url check.
        buildUrl();
    }

    /**
     * Overwrites url with the result of UrlUtils.joinPath(url, CUID). A second call reads the
     * already joined url as its base.
     */
    public final void buildUrl() {
        String url = config.getValueOrDefault("url", null);
        String cuid = config.getValueOrDefault("CUID", null);
        String actualUrl = UrlUtils.joinPath(url, cuid);
        config.setValue("url", actualUrl);
    }

    /**
     * A null context makes getApplicationContext throw. That exception is caught and logged, and
     * the method then throws the same AgentException as for a context that is not an Application.
     */
    public static Application toApplication(Context context) throws AgentException {
        Application ret = null;
        try {
            if (context instanceof Application) {
                ret = (Application) context;
            } else if (context.getApplicationContext() instanceof Application) {
                ret = (Application) context.getApplicationContext();
            }
        } catch (Exception e) {
            logger.log('e', "Failed extracting application context %s", e.getMessage());
        }
        if (ret == null) {
            throw new AgentException("Provided context is not application context or context was not provided, please provide an application context via skylark startup settings");
        }
        return ret;
    }


    public StartupValidator(Context context, ServiceResolver resolver, ServiceConfig config) {
        this(context, resolver, config, Permissions.createChecker(context), new AssetReader(context));
    }


    /**
     * Builds ten checks in run order: minimum SDK, maximum SDK, url, appid, CUID length, opt-out
     * flag, session sampling, local config file, INTERNET permission and recursive invocation. The
     * checks capture context, config, permissionChecker and assetReader, and read them only when
     * runChecks runs.
     */
    public StartupValidator(final Context context, ServiceResolver resolver, final ServiceConfig config, final PermissionChecker permissionChecker, final AssetReader assetReader) {
        this.config = config;
        checks = Arrays.asList(
                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        // With MIN_SDK 16, SDK 15 fails with code 0 and SDK 16 passes.
                        if (Build.VERSION.SDK_INT < getMinSdk()) {
                            throw new ConfigException(INSUFFICIENT_SDK_MSG, 0);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        // The maximum is inclusive: SDK 35 passes and SDK 36 fails with code 1.
                        if (Build.VERSION.SDK_INT > getMaxSdk()) {
                            throw new ConfigException(String.format("SDK level unsupported. latest supported SDK is %s", MAX_SDK), 1);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        String url = (String) config.getValue("url");
                        // A missing url and one UrlUtils rejects both fail with code 3.
                        if (url == null || !UrlUtils.isValidUrl(url)) {
                            throw new ConfigException(String.format("Service not configured properly, no meta-data for key %s\n please add a meta-data field with this key to Novaview service in your application manifest ", "url"), 3);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        String id = (String) config.getValue("appid");
                        if (id == null) {
                            throw new ConfigException(String.format(SERVICE_MISSING_FORMAT, "appid", "appid"), 3);
                        } else {
                            // The whole appid must be a single 8-4-4-4-12 hex UUID. A missing
                            // appid and a malformed one both use code 3, with different messages.
                            Pattern pattern = Pattern.compile(UUID_PATTERN, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(id);
                            if (!matcher.find()) {
                                throw new ConfigException(String.format(SERVICE_INVALID_FORMAT, "appid", "appid"), 3);
                            }
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        String cuid = (String) config.getValue("CUID");
                        // Length is checked only when a CUID is present; an empty string has
                        // length 0 and fails.
                        if (cuid != null && cuid.length() < MIN_CUID_LENGTH) {
                            throw new ConfigException(String.format(CUID_INVALID_FORMAT, cuid), 3);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        // The opt-out flag is read from persisted storage with a default of false,
                        // so a device with no stored value is not opted out. An opted-out device
                        // fails with code 8.
                        ConfigStore store = new ConfigStore(context);
                        boolean result = store.getBoolean("optOut", false);
                        if (result) {
                            throw new ConfigException(OPTED_OUT_MSG, 8);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        Integer monitorSessionRatio = config.getValueOrDefault("monitorSessionRatio", null);
                        // Both ratios may be null and are passed to the sampler as they are; the
                        // device ratio is read from key deviceMonitorSessionRation.
                        Integer deviceMonitorSessionRatio = config.getValueOrDefault("deviceMonitorSessionRation", null);
                        try {
                            // The sampler reports its decision to this function. The function
                            // records the decision under monitorSession before checking it, so a
                            // false result is stored and then fails with code 8.
                            MonitorConfig.evaluateSessionSampling(context, deviceMonitorSessionRatio, monitorSessionRatio, new ThrowingFunction<Boolean, Void>() {
                                @Override
                                public Void apply(Boolean monitored) throws ConfigException {
                                    config.setValue("monitorSession", monitored);
                                    if (!monitored) {
                                        throw new ConfigException("Session configured to not be monitored", 8);
                                    }
                                    return null;
                                }
                            });
                        } catch (ConfigException e) {
                            throw e;
                        } catch (Exception e) {
                            logger.log('e', "this exception shouldn't happen.. ", e);
                        }
                    }
                },

                new Check() {
                    @Override
                    public void check() throws ConfigException {
                        // configPath is optional, with hardening defaulting to false. When a path
                        // is set, the asset must be non-empty (code 6) and parse as JSON (code 7).
                        // The parsed map is discarded; the step only validates.
                        String configPath = config.getValueOrDefault("configPath", null);
                        boolean sensitiveHardeningConfig = config.getValueOrDefault("sensitiveDataHardeningConfiguration", false);
                        if (!TextUtils.isEmpty(configPath)) {
                            String configJson = assetReader.readAsset(configPath);
                            if (!TextUtils.isEmpty(configJson)) {
                                try {
                                    JsonUtils.parseToMap(configJson);
                                } catch (JSONException e) {
                                    throw new ConfigException(String.format("invalid json %s", configJson), 7);
                                }
                            } else {
                                throw new ConfigException(String.format("Can't load configuration file from assets folder in path %s", configPath), 6);
                            }
                        } else if (sensitiveHardeningConfig) {
                            throw new ConfigException("Sensitive data hardening configuration setting is not applicable without the local config setting. Did you forget to add local config path to start up settings?", 9);
                        }
                    }
                },

                new Check() {

                    private static final String INTERNET_PERMISSION = "android.permission.INTERNET";

                    @Override
                    public void check() throws ConfigException {
                        // A missing INTERNET permission fails with code 5.
                        if (!permissionChecker.checkPermission(INTERNET_PERMISSION)) {
                            throw new ConfigException(String.format(PERMISSION_MSG_FORMAT, INTERNET_PERMISSION), 5);
                        }
                    }
                },


                new Check() {
                    /**
                     * Detects an invocation on this process that most likely comes from a remote service
                     * running on a separate process, i.e. a recursive invocation.
                     * @throws ConfigException in case such an invocation was detected.
                     */
                    @Override
                    public void check() throws ConfigException {

                        // This check does nothing unless the config reports it is running in
                        // another process, or when no ActivityManager is available.
                        if (!config.isOtherProcess()) {
                            return;
                        }
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager == null) {
                            return;
                        }
                        int pid = android.os.Process.myPid();
                        final List<ActivityManager.RunningAppProcessInfo> running = activityManager.getRunningAppProcesses();
                        // with fewer than two running processes the check is skipped
                        final boolean skip = running == null || running.size() < 2;
                        if (!skip) {

                            for (ActivityManager.RunningAppProcessInfo ai : running) {
                                String processName = config.getProcessName();
                                // Only the entry for this process's pid is considered. That entry
                                // fails with code 4 if it carries the configured process name or
                                // is not at foreground importance.
                                if (ai.pid == pid && (ai.processName.equals(processName) || ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND != ai.importance)) {
                                    logger.log('e', "detected what most likely is an invocation from a remote service running on a separated process. process name %s", processName);
                                    throw new ConfigException("Detected Recursive invocation, Are you calling Skylark sdk from An App onCreate method", 4);
                                }
                            }

                        }

                    }
                }

        );
    }


    public static Logger getLogger() {
        return logger;
    }

    public static final Integer MIN_SDK = 16;
    public static final Integer MAX_SDK = 35;

    public static Integer getMinSdk() {
        return MIN_SDK;
    }

    public static Integer getMaxSdk() {
        return MAX_SDK;
    }

    /**
     * Abstracts a single assertion handle.
     */
    public interface Check {
        /**
         * An implementation signals failure only by throwing; returning normally means the check
         * passed.
         */
        void check() throws ConfigException;
    }

}
