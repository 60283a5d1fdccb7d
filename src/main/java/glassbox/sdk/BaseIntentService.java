package glassbox.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.crypto.EventDatabase;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Base IntentService that hands its work to a JobRequestHandler.
 */
public abstract class BaseIntentService extends IntentService {
    public static final Logger LOG = LoggerFactory.getLogger(BaseIntentService.class);

    public JobRequestHandler handler;

    public JobRequestHandler getHandler() {
        return handler;
    }

    /**
     * Leaves handler null; only the named constructor creates it.
     */
    public BaseIntentService() {
        super("");
    }

    public BaseIntentService(String name) {
        super(name);

        this.handler = new JobRequestHandler(this);
    }

    public void dispatchEvent(EventDatabase manager) {
        this.handler.setManager(manager);
    }

    /**
     * Handles an intent once the handler has been initialized.
     */
    public abstract void processIntent(Intent intent);

    @Override
    public void onDestroy() {

        LOG.log('d', "Service On Destroy");

        super.onDestroy();

        // The shared context is cleared only when the handler finished configuring.
        if (this.handler.isConfigured()) {
            ContextHolder.clearContext();
        }

    }

    /**
     * Initializes the handler and passes a non-null intent on to processIntent.
     */
    @Override
    public void onHandleIntent(Intent indent) {
        try {
            if (indent == null) {
                LOG.log('w', "null Intent to parse");
                return;
            }

            // Runs before every intent, so processIntent always sees an initialized handler.
            this.handler.initialize();

            processIntent(indent);

        } catch (Exception e) {
            LOG.log('e', "Exception when trying to handle intent", e);
        }
    }

    /**
     * Helper to convert a Bundle to a Map of objects
     *
     * @param b bundle
     * @return map, or null if the bundle is null or empty
     */
    public static Map<String, Object> bundleToMap(Bundle b) {
        // Returns null, not an empty map, for a null or empty bundle; values are put in as the
        // bundle returns them.
        Map<String, Object> result = null;
        if (b != null && !b.isEmpty()) {
            result = new HashMap<String, Object>();
            for (String i : b.keySet()) {
                result.put(i, b.get(i));
            }
        }
        return result;
    }
}
