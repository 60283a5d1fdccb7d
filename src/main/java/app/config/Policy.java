/*
 * Receives a resolved Config through onResult and reports the policy values it applies to through
 * getPolicyValues.
 */
package app.config;

import java.util.Collection;

public interface Policy {
    Collection<Integer> getPolicyValues();

    void onResult(Config result);
}
