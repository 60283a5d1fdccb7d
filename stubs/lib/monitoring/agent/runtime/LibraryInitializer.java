// Stand-in for the performance-monitoring agent's runtime (an APM service that is not reached here):
// whether the agent's library has been set up in this process.
package lib.monitoring.agent.runtime;

public class LibraryInitializer {
    public static boolean initialized;
}
