/*
 * Logs configuration changes, low-memory warnings and memory-trim levels at debug level through a
 * logger each subclass supplies, once registered for component callbacks.
 */
package agent.config;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import app.logging2.Logger;

public abstract class ComponentLogger implements ComponentCallbacks2 {

    public void onConfigurationChanged(Configuration newConfig) {
        this.getLogger().log('d', "onConfigurationChanged new configuration %s", new Object[]{newConfig});
    }

    public void onLowMemory() {
        this.getLogger().log('d', "onLowMemory");
    }

    /**
     * The level is the platform's trim-level constant, logged as a decimal.
     */
    public void onTrimMemory(int level) {
        this.getLogger().log('d', "On onTrimMemory level %d", new Object[]{level});
    }

    public abstract Logger getLogger();
}
