/*
 * Holds the SDK's startup options in fields that the nested Builder fills once, through a private
 * constructor. A caller chains the Builder's setters and then calls build(). The result offers
 * typed getters and toConfiguration, which copies the options into a map with string keys. The
 * Activity is held through a WeakReference, so getActivityContext can later return null, and
 * getApplicationContext falls back from the stored Context to that Activity's Application. The
 * Builder hands over its lists and its user-properties object without copying them.
 */
package glassbox.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.plugin.ExternalParamsProvider;
import app.sdk.plugin.PluginTreeBuilder;
import app.device.util.JsonUtils;
import app.error.AgentException;

import org.json.JSONObject;

/**
 * This class will hold all the configuration of the app as taken from the programmer.
 */
public class StartupSettings {

    private final boolean isInternalConfig;
    private final boolean isHybridMode;
    private final boolean isFragmentsSupported;
    private final boolean isAndroidXSupported;
    private final boolean permitOfflineExecution;
    private final boolean isDisableNativeDetection;

    private final String reportUrl;
    private final String configurationUrl;
    private final String appId;
    /**
     * Filled only by Builder.setIdentity, which stores the identity under the key CUID. This is
     * the same JSONObject instance the Builder owns.
     */
    private final JSONObject userProperties;
    private final List<String> certPathList;
    private final String configPath;
    /**
     * Weak, so these settings do not keep the Activity alive; read it through getActivityContext.
     */
    private final WeakReference<Activity> activityContext;
    /**
     * Held strongly. When it is null, getApplicationContext derives a Context from the Activity
     * instead.
     */
    private final Context applicationContext;
    /**
     * Set through withCuid and reported under the key CUID by toConfiguration. It is separate from
     * the CUID entry that setIdentity writes into userProperties.
     */
    private final String cuid;
    private final String sdkType;

    private final boolean sensitiveDataHardeningAnalytics;
    private final boolean sensitiveDataHardeningConfiguration;

    private final boolean disableNativeScreenDetection;
    private final boolean checkAllFragmentsForExclusion;

    /**
     * The same list object the Builder filled, so further withScreensToExclude calls on that
     * Builder also change it.
     */
    private final List<String> screensToExclude;

    /**
     * Set by withExecutionParams or withPlugin, whichever ran last. It appears in neither
     * toConfiguration nor toString.
     */
    private final Map<Integer, String> params;

    /**
     * Boxed, so a ratio that was never set stays null; the int getters unbox it.
     */
    private final Integer monitorSessionRatio;
    private final Integer deviceMonitorSessionRatio;
    private final PluginTreeBuilder composeExternalEngine;

    /**
     * Called only from Builder.build. Each argument is stored as given, with no checks and no
     * copies.
     */
    private StartupSettings(String reportUrl,
                            String configurationUrl,
                            boolean isInternalConfig,
                            boolean isHybridMode,
                            boolean isFragmentsSupported,
                            String appId,
                            JSONObject userProperties,
                            List<String> certPathList,
                            String sdkType,
                            WeakReference<Activity> activityContext,
                            Context applicationContext,
                            String configPath,
                            boolean permitOfflineExecution,
                            boolean isAndroidXSupported,
                            boolean isDisableNativeDetection,
                            Map<Integer, String> params,
                            List<String> screensToExclude,
                            boolean disableNativeScreenDetection,
                            Integer monitorSessionRatio,
                            String cuid,
                            boolean sensitiveDataHardeningAnalytics,
                            boolean sensitiveDataHardeningConfiguration,
                            Integer deviceMonitorSessionRatio,
                            PluginTreeBuilder composeExternalEngine,
                            boolean checkAllFragmentsForExclusion) {
        this.reportUrl = reportUrl;
        this.userProperties = userProperties;
        this.configurationUrl = configurationUrl;
        this.isInternalConfig = isInternalConfig;
        this.appId = appId;
        this.certPathList = certPathList;
        this.activityContext = activityContext;
        this.applicationContext = applicationContext;
        this.isHybridMode = isHybridMode;
        this.isFragmentsSupported = isFragmentsSupported;
        this.sdkType = sdkType;
        this.configPath = configPath;
        this.permitOfflineExecution = permitOfflineExecution;
        this.isAndroidXSupported = isAndroidXSupported;
        this.isDisableNativeDetection = isDisableNativeDetection;
        this.params = params;
        this.screensToExclude = screensToExclude;
        this.disableNativeScreenDetection = disableNativeScreenDetection;
        this.monitorSessionRatio = monitorSessionRatio;
        this.cuid = cuid;
        this.sensitiveDataHardeningAnalytics = sensitiveDataHardeningAnalytics;
        this.sensitiveDataHardeningConfiguration = sensitiveDataHardeningConfiguration;
        this.deviceMonitorSessionRatio = deviceMonitorSessionRatio;
        this.composeExternalEngine = composeExternalEngine;
        this.checkAllFragmentsForExclusion = checkAllFragmentsForExclusion;
    }

    /**
     * Returns null when no Activity was given or when it has been garbage-collected.
     */
    public Activity getActivityContext() {
        return activityContext != null ? activityContext.get() : null;
    }

    /**
     * For example, with no application Context but a live Activity, this returns
     * activity.getApplication(). With neither, or with the Activity collected, it returns null.
     */
    public Context getApplicationContext() {
        if (applicationContext != null) {
            return applicationContext;
        }
        Activity activity = activityContext != null ? activityContext.get() : null;
        return activity != null ? activity.getApplication() : null;
    }

    public PluginTreeBuilder getComposeExternalEngine() {
        return composeExternalEngine;
    }

    public String getCuid() { return cuid; }
    /**
     * Call only after withDeviceMonitorSessionRatio has run, because unboxing a null Integer
     * throws NullPointerException; the same holds for getMonitorSessionRatio and
     * withMonitorSessionRatio.
     */
    public int getDeviceMonitorSessionRatio() { return deviceMonitorSessionRatio; }
    public int getMonitorSessionRatio() { return monitorSessionRatio; }
    public Map<Integer, String> getParams() { return params; }
    public List<String> getScreensToExclude() { return screensToExclude; }
    public boolean isAndroidXSupported() { return isAndroidXSupported; }
    public boolean isDisableNativeDetection() { return isDisableNativeDetection; }
    public boolean isFragmentsSupported() { return isFragmentsSupported; }
    public boolean isHybridMode() { return isHybridMode; }
    public boolean isInternalConfig() { return isInternalConfig; }

    /**
     * Builds a new synchronized map on every call. Options the Builder never set still appear, as
     * null or false entries, rather than being left out. params and both contexts are not
     * included.
     */
    public Map<String, Object> toConfiguration() {
        Map<String, Object> configuration = Collections.synchronizedMap(new HashMap<String, Object>());
        // Keys are fixed strings, and several differ from the field names:
        // disableNativeScreenDetection goes under discardAllNativeScreens, and
        // checkAllFragmentsForExclusion under useMultipleFragmentsForExclusion.
        configuration.put("url", reportUrl);
        configuration.put("userProperties", userProperties);
        configuration.put("appid", appId);
        configuration.put("applicationConfigUrl", configurationUrl);
        configuration.put("isInternalConfig", isInternalConfig);
        configuration.put("isHybridMode", isHybridMode);
        configuration.put("cert", certPathList);
        configuration.put("pluginType", sdkType);
        configuration.put("isFragmentsSupported", isFragmentsSupported);
        configuration.put("isAndroidXSupported", isAndroidXSupported);
        configuration.put("configPath", configPath);
        configuration.put("permitOfflineExecution", permitOfflineExecution);
        configuration.put("disableNativeDetection", isDisableNativeDetection);
        configuration.put("screensToExclude", screensToExclude);
        configuration.put("discardAllNativeScreens", disableNativeScreenDetection);
        configuration.put("useMultipleFragmentsForExclusion", checkAllFragmentsForExclusion);
        // Stored boxed, so an unset ratio gives a null value here instead of throwing as the int
        // getters do.
        configuration.put("monitorSessionRatio", monitorSessionRatio);
        configuration.put("CUID", cuid);
        configuration.put("sensitiveDataHardeningAnalytics", sensitiveDataHardeningAnalytics);
        configuration.put("sensitiveDataHardeningConfiguration", sensitiveDataHardeningConfiguration);
        configuration.put("deviceMonitorSessionRation", deviceMonitorSessionRatio);
        // The engine taken from withPlugin, or null if none was accepted.
        configuration.put("externalPluginEngine", composeExternalEngine);
        return configuration;
    }

    /**
     * Reads the Activity through getActivityContext, so a collected Activity prints as null.
     * params, the plugin engine and checkAllFragmentsForExclusion are left out.
     */
    @Override
    public String toString() {
        return "StartupSettings{" +
                "isInternalConfig=" + isInternalConfig +
                ", isHybridMode=" + isHybridMode +
                ", isFragmentsSupported=" + isFragmentsSupported +
                ", isAndroidXSupported=" + isAndroidXSupported +
                ", permitOfflineExecution=" + permitOfflineExecution +
                ", isDisableNativeDetection=" + isDisableNativeDetection +
                String.format(", reportUrl=%s", reportUrl) +
                String.format(", configurationUrl=%s", configurationUrl) +
                String.format(", appId=%s", appId) +
                String.format(", userProperties=%s", userProperties) +
                String.format(", certPath=%s", certPathList) +
                String.format(", configPath=%s", configPath) +
                String.format(", activityContext=%s", getActivityContext()) +
                String.format(", applicationContext=%s", applicationContext) +
                String.format(", cuid=%s", cuid) +
                String.format(", sdkType=%s", sdkType) +
                String.format(", sensitiveDataHardeningAnalytics=%s", sensitiveDataHardeningAnalytics) +
                String.format(", sensitiveDataHardeningConfiguration=%s", sensitiveDataHardeningConfiguration) +
                ", screensToExclude=" + screensToExclude +
                ", disableNativeScreenDetection=" + disableNativeScreenDetection +
                ", monitorSessionRatio=" + monitorSessionRatio +
                ", deviceMonitorSessionRatio=" + deviceMonitorSessionRatio +
                '}';
    }

    /**
     * Defaults: AndroidX and fragment support are on, every other flag is off, and strings,
     * ratios, params and contexts stay null until set.
     */
    public static final class Builder {
        /**
         * Created per Builder. The setters append rather than replace, so repeated calls
         * accumulate entries, duplicates included.
         */
        private final List<String> screensToExclude = new ArrayList<>();
        /**
         * Receives only the CUID entry written by setIdentity.
         */
        private final JSONObject userProperties = new JSONObject();
        private boolean isAndroidXSupported = true;
        private boolean disableNativeScreenDetection;
        private boolean checkAllFragmentsForExclusion;
        private WeakReference<Activity> activityContext;
        private Context applicationContext;
        private String appId;
        private List<String> certPathList = new ArrayList<>();
        private String cuid;
        private String sdkType;
        private String configPath;
        private String configurationUrl;
        private PluginTreeBuilder externalAndroidEngine;
        private boolean isDisableNativeDetection;
        private boolean isFragmentsSupported = true;
        private boolean isHybridMode;
        private boolean isInternalConfig;
        private boolean permitOfflineExecution;
        private Map<Integer, String> params;
        private String reportUrl;

        private Integer monitorSessionRatio;
        private Integer deviceMonitorSessionRatio;

        private boolean sensitiveDataHardeningAnalytics;
        private boolean sensitiveDataHardeningConfiguration;

        private Builder() {
        }

        /**
         * The only way to get a Builder, since its constructor is private.
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * Appends every given path to the existing ones. A null collection makes addAll throw
         * NullPointerException.
         */
        public Builder withCertificates(Collection<String> certPaths) {
            this.certPathList.addAll(certPaths);
            return this;
        }

        public Builder withScreensToExclude(Collection<String> screensToExclude) {
            this.screensToExclude.addAll(screensToExclude);
            return this;
        }

        /**
         * Called with no arguments, this adds nothing.
         */
        public Builder withCertificates(String... certPaths) {
            this.certPathList.addAll(Arrays.asList(certPaths));
            return this;
        }

        public Builder withScreensToExclude(String... screensToExclude) {
            this.screensToExclude.addAll(Arrays.asList(screensToExclude));
            return this;
        }

        /**
         * Passes the Builder's own lists and JSONObject, not copies. A Builder reused for two
         * builds therefore shares those objects between both results.
         */
        public StartupSettings build() {
            return new StartupSettings(this.reportUrl,
                    this.configurationUrl, this.isInternalConfig,
                    this.isHybridMode, this.isFragmentsSupported,
                    this.appId, this.userProperties,
                    this.certPathList, this.sdkType,
                    this.activityContext, this.applicationContext,
                    this.configPath, permitOfflineExecution,
                    this.isAndroidXSupported, this.isDisableNativeDetection,
                    this.params, screensToExclude,
                    disableNativeScreenDetection, this.monitorSessionRatio,
                    this.cuid, this.sensitiveDataHardeningAnalytics,
                    this.sensitiveDataHardeningConfiguration, this.deviceMonitorSessionRatio,
                    this.externalAndroidEngine, this.checkAllFragmentsForExclusion);
        }

        public Builder configPath(String path) {
            this.configPath = path;
            return this;
        }

        /**
         * This toggle and the ones below switch a flag in one direction only; nothing on the
         * Builder switches it back.
         */
        public Builder disableAndroidXSupport() {
            this.isAndroidXSupported = false;
            return this;
        }

        public Builder disableFragmentDetection() {
            this.isFragmentsSupported = false;
            return this;
        }

        public Builder disableNativeDetection() {
            this.isDisableNativeDetection = true;
            return this;
        }

        public Builder disableNativeScreenDetection() {
            disableNativeScreenDetection = true;
            return this;
        }

        public Builder hybridMode() {
            this.isHybridMode = true;
            return this;
        }

        public Builder permitOfflineExecution() {
            this.permitOfflineExecution = true;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both throw AgentException and leave
         * userProperties unchanged. For example, setIdentity("user1") puts CUID=user1 into
         * userProperties.
         */
        public Builder setIdentity(String authUserName) throws AgentException {
            if (!TextUtils.isEmpty(authUserName)) {
                JsonUtils.safePut(this.userProperties, "CUID", authUserName);
                return this;
            }

            throw new AgentException("identity can't be empty");
        }

        public Builder setInternalConfigurationPolicy() {
            this.isInternalConfig = true;
            return this;
        }

        public Builder useMultipleFragmentsExclusionComparison() {
            this.checkAllFragmentsForExclusion = true;
            return this;
        }

        /**
         * A null Activity still produces a WeakReference, whose get then returns null.
         */
        public Builder withActivityCtx(Activity activityContextInitializer) {
            this.activityContext = new WeakReference<>(activityContextInitializer);
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withApplicationCtx(Context applicationCtx) {
            this.applicationContext = applicationCtx;
            return this;
        }

        public Builder withCertificate(String certPath) {
            this.certPathList.add(certPath);
            return this;
        }

        public Builder withConfigurationUrl(String configurationUrl) {
            this.configurationUrl = configurationUrl;
            return this;
        }

        public Builder withCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        /**
         * The int is autoboxed into the Integer field, so after this call the matching getter can
         * unbox it.
         */
        public Builder withDeviceMonitorSessionRatio(int deviceMntrRatio) {
            this.deviceMonitorSessionRatio = deviceMntrRatio;
            return this;
        }

        /**
         * Replaces the map reference. A later withPlugin whose engine is a PluginTreeBuilder
         * overwrites it again.
         */
        public Builder withExecutionParams(Map<Integer, String> params) {
            this.params = params;
            return this;
        }

        public Builder withMonitorSessionRatio(int ratio) {
            this.monitorSessionRatio = ratio;
            return this;
        }

        /**
         * Does nothing unless the plugin is non-null and its engine is a PluginTreeBuilder. In
         * that case it takes both the engine and the plugin's params, replacing any map set
         * earlier by withExecutionParams.
         */
        public Builder withPlugin(ExternalParamsProvider externalPlugin) {
            if (externalPlugin != null && externalPlugin.getExternalEngine() instanceof PluginTreeBuilder) {
                this.externalAndroidEngine = (PluginTreeBuilder) externalPlugin.getExternalEngine();
                this.params = externalPlugin.getExternalParams();
            }
            return this;
        }

        public Builder withReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public Builder withSDKType(String sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder withSensitiveDataHardeningAnalytics() {
            this.sensitiveDataHardeningAnalytics = true;
            return this;
        }

        public Builder withSensitiveDataHardeningConfiguration() {
            this.sensitiveDataHardeningConfiguration = true;
            return this;
        }

        /**
         * Has the same effect as calling both withSensitiveDataHardeningAnalytics and
         * withSensitiveDataHardeningConfiguration.
         */
        public Builder withSensitiveDataHardeningStrict() {
            this.sensitiveDataHardeningConfiguration = true;
            this.sensitiveDataHardeningAnalytics = true;
            return this;
        }
    }
}
