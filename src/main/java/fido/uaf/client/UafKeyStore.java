package fido.uaf.client;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * What the UAF client keeps for the current operation: the key pair that encrypts a confirmation
 * OTP and the raw responses of external UAF clients, by client ID.
 */
public class UafKeyStore {

    private static final UafKeyStore instance = new UafKeyStore();

    private KeyPair keyPair;
    private final Map<String, String> responses = new HashMap<>();

    private UafKeyStore() {
    }

    public static UafKeyStore getInstance() {
        return instance;
    }

    public synchronized KeyPair getKeyPair() {
        return keyPair;
    }

    public synchronized void storeKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public synchronized void saveResponse(String clientId, String response) {
        responses.put(clientId, response);
    }

    public synchronized Set<Map.Entry<String, String>> getClientResponses() {
        return new HashMap<>(responses).entrySet();
    }

    /** Starts a new operation: the client responses go, the key pair stays. */
    public synchronized void refresh() {
        responses.clear();
    }

    public synchronized void clear() {
        responses.clear();
        keyPair = null;
    }
}
