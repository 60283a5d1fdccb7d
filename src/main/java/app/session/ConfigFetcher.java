package app.session;

import java.net.ConnectException;

import agent.config.ActiveCheck;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.ApplicationNotDefinedException;

/**
 * Fetches the application's configuration from the collection server and hands
 * the answer to the callback: found with the configuration, not found with the reason, or an
 * error.
 */
public class ConfigFetcher {

    /** Receives the fetched configuration. */
    public interface Callback2 {
        void onResult(boolean isFound, String value);

        void onError(Throwable error);
    }

    public static final Logger LOG = LoggerFactory.getLogger(ConfigFetcher.class);

    public volatile boolean running;
    /** Starts a new fetch; the configuration manager that owns this fetcher. */
    public ActiveCheck fetchStarter;

    public ConfigFetcher() {
    }

    public void setFetchStarter(ActiveCheck fetchStarter) {
        this.fetchStarter = fetchStarter;
    }

    public boolean isRunning() {
        return running;
    }

    /** Fetches the configuration again, through the manager that owns this fetcher. */
    public void fetch() {
        if (fetchStarter != null) {
            fetchStarter.isActive();
        }
    }

    /** Runs on the scheduler's configuration task, which the configuration manager starts the fetch from. */
    public void fetchConfig(final Callback2 callback, final EventSink sender) {
        running = true;
        try {
            if (sender == null) {
                throw new IllegalStateException("No sender to fetch the configuration with");
            }
            String configuration = sender.fetchConfigWithHeaders(null);
            running = false;
            callback.onResult(true, configuration);
        } catch (ApplicationNotDefinedException | ConnectException e) {
            running = false;
            callback.onResult(false, e.getMessage());
        } catch (Exception e) {
            running = false;
            callback.onError(e);
        }
    }
}
