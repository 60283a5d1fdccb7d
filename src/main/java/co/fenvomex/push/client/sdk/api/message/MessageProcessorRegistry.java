/*
 * Process-wide static map from string key to MessageProcessor. Each access locks on the map
 * itself, so registration and lookup may run on different threads.
 */
package co.fenvomex.push.client.sdk.api.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MessageProcessorRegistry {
    private static final Map<String, MessageProcessor> REGISTRY = new HashMap<String, MessageProcessor>();

    public static void registerMessageProcessor(String key, MessageProcessor processor) {
        synchronized (REGISTRY) {
            // Registering under an existing key replaces the earlier processor.
            REGISTRY.put(key, processor);
        }
    }

    /**
     * Returns null when nothing is registered under the key.
     */
    public static MessageProcessor getMessageProcessor(String key) {
        synchronized (REGISTRY) {
            return REGISTRY.get(key);
        }
    }

    public static Collection<MessageProcessor> getAllRegisteredProcessors() {
        // Returns a snapshot copy of the registered processors; later registrations do not appear in it.
        synchronized (REGISTRY) {
            return new ArrayList<MessageProcessor>(REGISTRY.values());
        }
    }
}
