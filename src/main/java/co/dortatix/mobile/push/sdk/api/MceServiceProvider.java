package co.dortatix.mobile.push.sdk.api;

import co.dortatix.sdk.core.MceConfig;
import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;

/**
 * Implementations inherit the members of LogTags. Register reports failure by returning false, and
 * initialize takes the application context with a configuration.
 */
public interface MceServiceProvider extends LogTags {

    /**
     * Registers the service.
     *
     * @param applicationContext Application context.
     * @return true if the service is registered successfully, else false.
     */
    boolean register(Context applicationContext);

    /**
     * Returns a name of the service.
     *
     * @return service name.
     */
    String getServiceName();

    /**
     * Initializes the service with a configuration.
     *
     * @param applicationContext Application context.
     * @param config MceConfig configuration.
     */
    void initialize(Context applicationContext, MceConfig config);
}
