package core.config;

import android.content.Intent;

/**
 * Checks whether an Intent can be processed.
 *
 * By default, we assume we can process all Intents unless the Intent specifically
 * fails a check defined here.
 */
public class IntentValidator {
    /**
     * Performs checks on the provided Intent, and returns whether it must not be processed.
     *
     * @param intent The Intent to be checked.
     * @return True if the Intent lacks job settings and should not be processed, and false if not.
     */
    public static boolean isDangerous(Intent intent) {
        // The checks run in order, so each one only dereferences what the earlier ones have shown
        // to be non-null.
        if (intent == null) {
            return true;
        } else if (intent.getExtras() == null) {
            return true;
        } else if (intent.getStringExtra("renbedex.lanlazo.com.JobSettings") == null) {
            return true;
        } else if (intent.getStringExtra("renbedex.lanlazo.com.JobSettings").isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
