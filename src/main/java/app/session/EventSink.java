package app.session;

import java.net.ConnectException;
import java.util.Map;
import java.util.UUID;

import app.event2.EventType;
import brinoria.g51743671.se3c65e91.exception.ApplicationNotDefinedException;
import dispatch.EventTally;

/**
 * Sends reports and screenshots to the collection server and fetches the configuration from it.
 * Each send returns true when the server is done with the request (taken, or refused for good).
 */
public interface EventSink {
    boolean isReady();

    boolean sendCompressedBatch(byte[] metadata, String sessionId, int hitId, String clientKey, int typeIndex,
                                EventTally eventTally, String integrationId, boolean isMainHost);

    boolean sendBatchWithUuid(byte[] metadata, String sessionId, int hitId, String clientKey, UUID uuid,
                              EventTally eventTally, String integrationId);

    boolean sendBatchByUuid(byte[] metadata, String sessionId, int hitId, UUID uuid, EventTally eventTally,
                            String integrationId);

    boolean sendEvent(String metadata, String sessionId, int hitId, EventType type, UUID uuid, String groupKey,
                      EventTally eventTally, String integrationId);

    boolean sendEncryptedBatch(byte[] metadata, String sessionId, int hitId, EventType type, String clientKey,
                               UUID uuid, String groupKey, EventTally eventTally, String integrationId, boolean offline);

    String fetchConfigWithHeaders(Map<String, String> requestHeaders) throws ApplicationNotDefinedException, ConnectException;

    String fetchConfig() throws ConnectException, ApplicationNotDefinedException;
}
