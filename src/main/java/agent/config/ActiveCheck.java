/*
 * Exposes an on/off state; execute() by default just returns isActive().
 */
package agent.config;

public interface ActiveCheck {
    boolean isActive();

    default boolean execute() {
        return isActive();
    }
}
