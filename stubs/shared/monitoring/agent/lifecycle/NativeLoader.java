package shared.monitoring.agent.lifecycle;

/**
 * Stand-in for a monitoring agent's loader flag (the agent that instruments activities is not in
 * this tree nor served by Maven): set once its native part is considered loaded.
 */
public final class NativeLoader {
    public static boolean initialized = false;

    private NativeLoader() {
    }
}
