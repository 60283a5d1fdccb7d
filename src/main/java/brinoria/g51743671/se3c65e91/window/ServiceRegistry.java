package brinoria.g51743671.se3c65e91.window;

/**
 * Hands out the agent's services by number (2 the view stack, 3 the service settings, 4 the event
 * sink, 6 the context, 11 the configuration, ...). An implementation overrides one of the two
 * names.
 */
public interface ServiceRegistry {
    default <T> T getService(int serviceId) {
        return get(serviceId);
    }

    default <T> T get(int serviceId) {
        return getService(serviceId);
    }
}
