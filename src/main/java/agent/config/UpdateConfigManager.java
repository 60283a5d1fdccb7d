/*
 * Performs update-only fetches: startAgent asks the ConfigFetcher directly, skipping stored and
 * asset configuration. onResult validates and persists the answer through applyResponse, then
 * passes MonitorConfig's raw configuration to the SessionCallbackHolder. Exceptions are only
 * logged, so the error listeners hear only of failures detected inside applyResponse.
 */
package agent.config;

import android.content.Context;

import glassbox.sdk.SessionCallbackHolder;
import latch.TaskScheduler;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.session.ConfigFetcher;
import app.session.ServiceContract;
import app.session.SdkUtils;
import app.config.MonitorConfig;
import app.device.util.ConfigStore;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * Fetches application configuration updates from the server and passes them
 * to the session callback holder.
 */
public class UpdateConfigManager extends ConfigManager {
    
    public static final Logger LOG4  = LoggerFactory.getLogger(UpdateConfigManager.class);

    public final SessionCallbackHolder updateListener;

    public UpdateConfigManager(MonitorConfig configValidator,
                               ConfigFetcher configFetcher,
                               Context context,
                               TaskScheduler executor,
                               DeviceInfo deviceInfo,
                               ServiceRegistry serviceLocator,
                               boolean allowOffline,
                               SessionCallbackHolder callbackHolder) {
        // A null asset path makes loadLocalConfig return the empty config without touching the
        // null AssetReader, so applyResponse validates the server string as it is; fetchFromServer
        // is fixed at true.
        super(configValidator, configFetcher, context, new ConfigStore(context), executor, deviceInfo, serviceLocator, allowOffline, null, null, true);
        this.updateListener = callbackHolder;
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // Unlike ServerConfigManager, the error is only logged after super clears the fetch flag
        // and is not forwarded to listeners.
        LOG4.log('s', "Fetching configuration for update could not start error %s",error.getMessage());
    }

    @Override
    public boolean startAgent() {
        try {
            // fetch configuration from the server
            fetcher.fetchConfig(this, SdkUtils.createSenderFromServices(
                    (ServiceContract.ConfigSource) serviceLocator.getService(26),
                    serviceLocator));
            // True means the request was issued; the result comes back through onResult or
            // onError.
            return true;
        } catch (Exception e) {
            LOG4.log('e', "Agent startup failed with exception %s", e.getMessage());
        }
        ConfigManager.resetFetchFlag();
        return false;
    }

    @Override
    public void onResult(boolean isFound, String value) {
        try {
            // Cleared first, so a later update can start even if this one fails to apply.
            resetFetchFlag();
            LOG4.log('d', "Received update configuration response %b from service app configuration value %s", isFound, value);
            if (applyResponse(isFound, value)) {
                applyUpdatedConfiguration();
            }
        } catch (Exception e) {
            LOG4.log('s', "Exception %s after receiving update on configuration call back from server", e.getMessage());
        }
    }

    public final void applyUpdatedConfiguration() {
        updateListener.onConfigurationUpdated(validator.getRawConfiguration());
    }
}
