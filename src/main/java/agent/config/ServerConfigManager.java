/*
 * Handles full agent startup: startAgent has loadConfiguration apply any stored or asset
 * configuration and then fetch, and the answer returns through onResult. onResult validates and
 * persists it through applyResponse, and on success applyConfiguration reads the validated config
 * back from MonitorConfig. Policies are always notified, but the app-launch marker, the
 * CrashHandler install and the location push happen only when shouldSkipMonitoring returns false.
 * Failures that are thrown, and failures that applyResponse or the fetcher report, reach the
 * registered ErrorListeners.
 */
package agent.config;

import android.content.Context;

import app.event2.EventSink;
import app.event.info.EventImpl;
import latch.TaskScheduler;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.session.ConfigFetcher;
import app.config.CapabilityManager;
import app.config.Config;
import app.config.MonitorConfig;
import app.device.util.AssetReader;
import app.device.util.ConfigStore;
import app.device.util.LocationHelper;
import brinoria.g51743671.se3c65e91.window.PermissionChecker;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * This class contains the configuration sent from the server OR the configuration
 * in the local file system.
 */
public class ServerConfigManager extends ConfigManager {
    
    public static final Logger LOG3  = LoggerFactory.getLogger(ServerConfigManager.class);

    public final EventSink serviceListener;
    public final PermissionChecker locationCallback;
    public final CrashHandler sessionStarter;
    public final CapabilityManager locationFlags;

    public ServerConfigManager(MonitorConfig validator,
                               ConfigFetcher fetcher,
                               TaskScheduler executor,
                               EventSink listener,
                               Context context,
                               DeviceInfo deviceInfo,
                               CapabilityManager locationFeatureFlagsManager,
                               CrashHandler sessionStarter,
                               PermissionChecker callback,
                               ServiceRegistry serviceLocator,
                               String assetFileName,
                               boolean allowOffline,
                               boolean fetchFromServer) {
        // Convenience form that builds its own ConfigStore and AssetReader from the given context.
        this(validator,
                fetcher,
                executor,
                listener,
                context,
                new ConfigStore(context),
                new AssetReader(context),
                deviceInfo,
                locationFeatureFlagsManager,
                sessionStarter,
                callback,
                serviceLocator,
                assetFileName,
                allowOffline,
                fetchFromServer);
    }


    public ServerConfigManager(MonitorConfig validator,
                        ConfigFetcher fetcher,
                        TaskScheduler executor,
                        EventSink listener,
                        Context context,
                        ConfigStore storage,
                        AssetReader assetReader,
                        DeviceInfo deviceInfo,
                        CapabilityManager locationFeatureFlagsManager,
                        CrashHandler sessionStarter,
                        PermissionChecker callback,
                        ServiceRegistry serviceLocator,
                        String assetFileName,
                        boolean allowOffline,
                        boolean fetchFromServer) {
        super(validator,
                fetcher,
                context,
                storage,
                executor,
                deviceInfo,
                serviceLocator,
                allowOffline,
                assetFileName,
                assetReader,
                fetchFromServer);
        this.serviceListener = listener;
        this.locationFlags = locationFeatureFlagsManager;        
        this.sessionStarter = sessionStarter;
        this.locationCallback = callback;
    }

    @Override
    public void onResult(boolean isFound, String value) {
        try {
            // The flag is cleared before the response is applied, so a new cycle can start even if
            // applying it throws.
            resetFetchFlag();
            LOG3.log('d', "Received response %b from service app configuration value %s", isFound, value);
            if (applyResponse(isFound, value, storage.getString("soltefen_configuration"))) {
                applyConfiguration();
            }
        } catch (Throwable throwable) {
            // Catching Throwable sends errors as well as exceptions from validation, persistence
            // or installation to the error listeners.
            LOG3.log('e', "Exception %s after receiving on configuration call back from server", throwable.getMessage());
            notifyListenersOfError(throwable);
        }
    }

    public void applyConfiguration() {
        Config config = validator.getConfig();
        // This effectively implies that if there is no config, we'll be treated as opted out
        boolean shouldSkip = shouldSkipMonitoring(config);
        // This runs after shouldSkipMonitoring may have switched monitorSession and
        // isDeviceMonitored off, so policies see those changed values even when monitoring is
        // skipped.
        notifyPolicies(config);
        if (!shouldSkip) {
            // Install components only if monitoring is enabled 
            app.analytics.sdk.device.info.DeviceInfo.markAppLaunched(storage);
            sessionStarter.install();
            // Location is pushed only when the locationReporting capability is on, using a new
            // LocationHelper each time.
            boolean locationEnabled = locationFlags.isEnabled(FeatureFlag.locationReporting);
            if (locationEnabled) {
                LocationHelper locationHelper = new LocationHelper();
                locationHelper.pushLocationTo(deviceInfo, context, locationCallback);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // super clears the fetch flag before the error is logged and forwarded.
        super.onError(error);
        LOG3.log('e', "Fetching configuration could not start error %s",error.getMessage());
        notifyListenersOfError(error);
    }

    @Override
    public boolean startAgent() {
        // loadConfiguration only schedules the work, so true means the task was queued, not that a
        // configuration was applied. A TaskScheduleException is handled inside loadConfiguration
        // and never reaches this catch.
        try {
            // build and apply configuration
            loadConfiguration();
            // Reset the event counters
            EventImpl.resetCounters();
            return true;
        } catch (Exception e) {
            LOG3.log('e', "Agent startup failed with exception %s", e.getMessage());
            notifyListenersOfError(e);
        }
        // Reached only on failure; clearing the flag lets a later isActive call try again.
        ConfigManager.resetFetchFlag();
        return false;
    }
}
