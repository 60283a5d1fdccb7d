package agent.config;

import app.config.Policy;

/**
 * Listener that receives errors as Throwables.
 */
public interface ErrorListener extends Policy {
    /**
     * As a Policy subtype, it fits wherever a Policy is expected.
     */
    void onError(Throwable error);
}
