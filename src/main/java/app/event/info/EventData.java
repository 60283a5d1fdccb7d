package app.event.info;

import app.event2.EventType;

/**
 * One report of a session as it is uploaded or stored: its JSON (or encrypted metadata), an
 * optional screenshot, and the numbers and keys that place it in the session. Several names ask
 * for the same value.
 */
public interface EventData extends SendableEvent {
    String getSessionId();

    String getIntegrationId();

    EventType getEventType();

    /** The report's JSON, when it is not encrypted. */
    String getDescription();

    /** The report's bytes: its encrypted JSON, or the plain JSON's bytes. */
    byte[] getMetadata();

    VisualPayload getVisualPayload();

    /** The report's number in its session (the hit id). */
    int getEventNumber();

    int getBatchSize();

    /** The id of the key that encrypted the metadata. */
    String getStorageKey();

    String getCorrelationId();

    String getGroupKey();

    boolean isEncrypted();

    boolean isDeferred();

    int[] getHosts();

    default String getEncryption() {
        return getGroupKey();
    }

    default int getIndex() {
        return getEventNumber();
    }

    default String getStorage() {
        return getStorageKey();
    }

    default String getCorrelationUuid() {
        return getCorrelationId();
    }

    default int getNumEventsInBatch() {
        return getBatchSize();
    }

    default VisualPayload getSnapshot() {
        return getVisualPayload();
    }

    default byte[] getEncryptedMetadata() {
        return getMetadata();
    }
}
