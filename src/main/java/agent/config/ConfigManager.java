/*
 * Loads and applies the agent's configuration from three sources: a JSON asset, a string persisted
 * in the ConfigStore, and a fetch through ConfigFetcher. isActive uses a static flag so that only
 * one start-and-fetch cycle runs at a time across every ConfigManager instance, and onResult,
 * onError or a failed start clear the flag again. loadConfiguration applies any asset or stored
 * configuration on the TaskScheduler and then calls fetchConfiguration, whose answer returns
 * through onResult or onError. Subclasses define startAgent and react to the answer, usually
 * through applyResponse, which validates, persists and reports failures to the ErrorListeners.
 */
package agent.config;

import android.content.Context;
import android.text.TextUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import latch.TaskScheduler;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.session.ConfigFetcher;
import app.session.ServiceContract;
import app.session.SdkUtils;
import app.session.ServiceConfig;
import app.config.Config;
import app.config.ConfigMap;
import app.config.EmptyConfig;
import app.config.FilterParser;
import app.config.MonitorConfig;
import app.config.Policy;
import app.device.util.AssetReader;
import app.device.util.ConfigStore;
import app.device.util.JsonUtils;
import app.device.util.TrackedJsonObject;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public abstract class ConfigManager implements ActiveCheck, ConfigFetcher.Callback2 {
    
    public static final Logger LOG = LoggerFactory.getLogger(ConfigManager.class);
    
    public static final String MESSAGE_KEY = "message";
    
    /**
     * Compared case-insensitively with the error text given to applyResponse, to tell a
     * recoverable offline failure from any other failure.
     */
    public static final String NETWORK_UNREACHABLE = "Network is unreachable";
    
    public static final Collection<String> IGNORED_FIELDS = new HashSet<String>(Collections.singletonList("performanceGrade"));
    
    /**
     * Static, so every subclass instance shares it. isActive sets it, and onResult, onError,
     * resetFetchFlag and failed starts clear it.
     */
    public static final AtomicBoolean FETCH_IN_PROGRESS = new AtomicBoolean(false);
    
    public final DeviceInfo deviceInfo;

    public final MonitorConfig validator;
    public final ConfigFetcher fetcher;
    public final Context context;
    public final ConfigStore storage;
    public final TaskScheduler executor;
    public final Collection<ErrorListener> listeners;
    public final boolean allowOffline;
    public final ServiceRegistry serviceLocator;
    public final AssetReader assetReader;
    public final String assetPath;
    /**
     * When false, fetchConfiguration never contacts the server and replays the stored string to
     * onResult instead.
     */
    public final boolean fetchFromServer;

    public ConfigManager(MonitorConfig validator,
                         ConfigFetcher fetcher,
                         Context context,
                         ConfigStore storage,
                         TaskScheduler executor,
                         DeviceInfo deviceInfo,
                         ServiceRegistry serviceLocator,
                         boolean allowOffline,
                         String assetPath,
                         AssetReader assetReader,
                         boolean fetchFromServer) {
        this.validator = validator;
        this.fetcher = fetcher;
        this.context = context;
        this.storage = storage;
        this.executor = executor;
        this.listeners = new CopyOnWriteArrayList<ErrorListener>();
        this.serviceLocator = serviceLocator;
        this.allowOffline = allowOffline;
        this.deviceInfo = deviceInfo;
        this.assetPath = assetPath;
        this.assetReader = assetReader;
        this.fetchFromServer = fetchFromServer;
    }

    /**
     * Falls back to the EmptyConfig singleton when no asset path is set, when the asset reads as
     * empty, or when its JSON fails to parse. With an empty path the AssetReader is never used,
     * which lets a subclass pass null for it.
     */
    public final Config loadLocalConfig() {
        boolean assetPathIsSet = !TextUtils.isEmpty(assetPath);
        Config localConfig = EmptyConfig.getInstance();
        if (assetPathIsSet) {
            String localConfigAsString = assetReader.readAsset(assetPath);
            if (TextUtils.isEmpty(localConfigAsString)) {
                LOG.log('s', "can't load config from assets folder at %s", assetPath);
            } else {
                try {
                    LOG.log('d', "loading configuration from asset folder");
                    localConfig = new ConfigMap(JsonUtils.parseToMap(localConfigAsString), 1, app.device.util.ConfigManager.getInstance());
                } catch (JSONException e) {
                    LOG.log('w', "Failed building configuration from %s", assetPath);
                }
            }
        }
        return localConfig;
    }

    /**
     * Remove stored configuration
     */
    public void clearStoredConfig() {
        // Writes null under the key that loadConfiguration, fetchConfiguration and
        // saveConfiguration all share.
        storage.putString("soltefen_configuration", null);
    }

    /**
     * Applies the stored and local configuration, then refreshes it
     */
    public void loadConfiguration() {
        final String storedConfig = storage.getString("soltefen_configuration");
        final boolean hasStoredConfig = !TextUtils.isEmpty(storedConfig);
        if (hasStoredConfig) {
            LOG.log('d', "loaded configuration from disk from past session. config %s", storedConfig);
        }

        // The asset is read on the calling thread; only applying it and the fetch run inside the
        // scheduled task.
        final Config config = loadLocalConfig();

        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // If there is a stored or local configuration, use it immediately:
                    if (!config.isEmpty() || hasStoredConfig) {
                        try { // Immediately assign stored configuration to the configuration manager
                            // The validator combines the asset config with the stored string, and
                            // the hardening flag read from service 3 is passed along.
                            String sanitizedConfig = validator.sanitizeJson(config, storedConfig, isHardeningEnabled());
                            final boolean valid = validator.updateConfiguration(sanitizedConfig, 1);
                            // On success, takeSnapshot (defaulting to true) is copied into service
                            // 3 as domRecordingEnabled; a stored config the validator rejects is
                            // erased from storage.
                            if (valid) {
                                ((ServiceConfig) serviceLocator.getService(3))
                                        .setValue("domRecordingEnabled", validator.getConfig().getOrDefaultValue("takeSnapshot", Boolean.TRUE));
                            } else {
                                clearStoredConfig();
                            }
                        } catch (JSONException e) {
                            LOG.log('w', "Failed building configuration from %s, using default configuration", storedConfig);
                        }
                    }

                    // The fetch runs whether or not anything was applied above, so a first launch
                    // with neither stored nor asset config still asks for one.
                    try {
                        // Refresh configuration
                        refreshConfiguration(ConfigManager.this);
                    } catch (RejectedExecutionException e) {
                        LOG.log('w', "Fetching configuration is already underway.");
                    }
                }
            }, TaskScheduler.TaskType.LoadConfig, false, 0L);

        } catch (TaskScheduleException e) {
            // If scheduling fails, nothing is applied and no fetch is started.
            LOG.log('e', "Failed building configuration from %s, using default configuration", storedConfig, e);
        }
    }
    
    /**
     * With server fetching on, the answer arrives later through this object's onResult or onError.
     * Otherwise onResult is called synchronously with the stored string as if the server had
     * returned it, so subclasses handle both paths the same way.
     */
    public final void fetchConfiguration() {
        if (fetchFromServer) {
            LOG.log('d', "Attempting to fetch new configuration from server");
            fetcher.fetchConfig(this, SdkUtils.createSenderFromServices(
                    (ServiceContract.ConfigSource) serviceLocator.getService(26),
                    serviceLocator));
        } else {
            String configString = storage.getString("soltefen_configuration");
            LOG.log('d', "Using current existing configuration");
            onResult(true, configString);
        }
    }

    /**
     * Reads sensitiveDataHardeningConfiguration from the ServiceConfig registered as service 3,
     * defaulting to false.
     */
    public final boolean isHardeningEnabled() {
        ServiceConfig config =(ServiceConfig) serviceLocator.getService(3);
        return config.getValueOrDefault("sensitiveDataHardeningConfiguration", Boolean.FALSE).booleanValue();
    }

    public static void refreshConfiguration(ConfigManager manager) {
        manager.fetchConfiguration();
    }

    /**
     * Each ErrorListener is also a Policy here. A listener receives the config only when its
     * policy values contain the config's version, e.g. values {2, 3} get a call for version 3 and
     * none for version 4.
     */
    public void notifyPolicies(Config conf) {
        for (Policy policy : listeners) {
            if (policy.getPolicyValues().contains(conf.getVersion())) {
                policy.onResult(conf);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        FETCH_IN_PROGRESS.set(false);
    }

    /** Notify listeners if any that an error occurred */
    public void notifyListenersOfError(Throwable error) {
        for (ErrorListener listener : listeners) {
            listener.onError(error);
        }
    }

    /**
     * Returns true when session monitoring is disabled or the device does not match
     * the configured device filter.
     */
    public boolean shouldSkipMonitoring(Config config) {
        // An absent monitorSession counts as false, so a config without it is always skipped.
        if (!config.getOrDefaultValue("monitorSession", Boolean.FALSE)) {
            return true;
        }
        // isDeviceMonitored is true when the device filter does not match. The config is then
        // changed in place, so later readers such as notifyPolicies see monitoring switched off.
        if (isDeviceMonitored(config)) {
            config.setValue("isDeviceMonitored", Boolean.FALSE);
            config.setValue("monitorSession", Boolean.FALSE);
            return true;
        }
        return false;
    }

    @Override
    public void onResult(boolean isFound, String value) {
        FETCH_IN_PROGRESS.set(false);
    }

    /**
     * Try parsing the answer from the server
     * @param isFound      Whether a configuration was received
     * @param value        String representation of the configuration
     * @return True is the response was successfully parsed and false otherwise
     * @throws JSONException If the result could not be parsed
     */
    public boolean applyResponse(boolean isFound, String value) throws JSONException {
        return applyResponse(isFound, value, null);
    }

    /**
     * Try parsing the result from the server
     * @param isFound      Whether a configuration was received
     * @param value        String representation of the configuration
     * @return True is the response was successfully parsed and false otherwise
     * @throws JSONException If the result could not be parsed
     */
    public boolean applyResponse(boolean isFound, String value, String localConfig) throws JSONException {
        // Trace: not found and not offline-recoverable reports a ConnectException carrying the
        // value. Not found with offline allowed and "Network is unreachable" clears the value,
        // which then takes the empty branch below and also returns false.
        boolean networkUnreachable = !isFound && NETWORK_UNREACHABLE.equalsIgnoreCase(value);

        if (!isFound) {
            if (!allowOffline || !networkUnreachable) {
                LOG.log('e', "Application configuration does not exist on server and there is no local configuration on the device storage. aborting...");
                notifyListenersOfError(new ConnectException(value));
                return false;
            } else {
                LOG.log('i', "Fetch config failed but offline execution is permitted and the error is recoverable");
                value = null;
            }
        }

        if (TextUtils.isEmpty(value)) {
            notifyListenersOfError(new IllegalArgumentException("No application configuration"));
            return false;
        } else {
            // Without an asset config the server string is validated as it is; with one,
            // sanitizeJson merges the two first.
            Config config = loadLocalConfig();
            if (config.isEmpty()) {
                if(validator.updateConfiguration(value, 0)) {
                    saveConfiguration(value);
                } else {
                    notifyListenersOfError(new IllegalArgumentException("Bad application configuration"));
                    return false;
                }
            } else {
                String sanitizedConfig = validator.sanitizeJson(config, value, isHardeningEnabled());
                if (validator.updateConfiguration(sanitizedConfig, 0)) {
                    // The raw server string, not the merged one, is what gets persisted.
                    saveConfiguration(value);
                } else {
                    notifyListenersOfError(new IllegalArgumentException("Bad application configuration"));
                    return false;
                }
            }

            return true;
        }

    }
    
    /**
     * True only when the config has a non-empty device section whose filter, built fresh on each
     * call, fails to match this DeviceInfo, with performanceGrade ignored.
     */
    public final boolean isDeviceMonitored(Config config) {
        Config deviceSection = config.getSection("device");
        if (!deviceSection.isEmpty()) {
            return !new FilterParser().fromMap(deviceSection.asMap()).matches(deviceInfo, IGNORED_FIELDS);
        }
        return false;
    }
    
    public void addListener(ErrorListener listener) {
        if (listener == null) {
            LOG.log('w', "Not registering config listener as recived null listener.");
            return;
        }
        listeners.add(listener);
    }
    
    @Override
    public boolean isActive() {
        // compareAndSet makes the check and the set one atomic step: of two concurrent callers
        // only one sees false and starts, and the other returns false without starting.
        if (FETCH_IN_PROGRESS.compareAndSet(false, true)) {
            return startAgent();
        }
        return false;
    }

    public abstract boolean startAgent();

    /**
     * Stores TrackedJsonObject's rendering of the parsed map rather than the input string. key,
     * challengeKey and encryptedKey are always passed as paths, and encryptionPublicKey is added
     * unless resolvePublicKeyPersistency is exactly true: absent or false gives four paths, true
     * gives three. A non-Boolean value there fails the cast with ClassCastException, and bad JSON
     * throws JSONException before anything is stored.
     */
    public final void saveConfiguration(String value) throws JSONException {
        Map<String, Object> map = JsonUtils.parseToMap(value);
        Boolean resolvePublicKeyPersistency = (Boolean) map.get("resolvePublicKeyPersistency");
        boolean persistencyEnabled = resolvePublicKeyPersistency != null && resolvePublicKeyPersistency;
        ArrayList<String> paths = new ArrayList<>();
        paths.add("key");
        paths.add("challengeKey");
        paths.add("encryptedKey");
        if (!persistencyEnabled) {
            paths.add("encryptionPublicKey");
        }
        HashMap<String, String> additionalData = new HashMap<>();
        additionalData.put("encryptionPublicKey", "sdkId");
        TrackedJsonObject trackedJsonObject = new TrackedJsonObject(map, Collections.emptyMap(), additionalData, paths);
        value = trackedJsonObject.toString();
        storage.putString("soltefen_configuration", value);
    }

    /**
     * Subclasses call this at the top of onResult and after a failed startAgent, so that isActive
     * can start a new cycle.
     */
    public static void resetFetchFlag() {
        FETCH_IN_PROGRESS.set(false);
    }

    public static Logger getLogger() {
        return LOG;
    }

    public static boolean hardeningEnabledFor(ConfigManager configManager) {
        return configManager.isHardeningEnabled();
    }
}
