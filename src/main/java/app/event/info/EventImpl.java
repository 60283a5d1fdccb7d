package app.event.info;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.event2.EventType;
import app.report.payload.SessionInfo;

/**
 * A report of a session. A live event builds its JSON from its session info when first asked,
 * numbered with its hit id; an event read back from storage or a parcel carries its JSON or its
 * encrypted metadata as they were.
 */
public class EventImpl implements EventData {
    /** Numbers the live events of a session (their hit ids), from 1. */
    public static final AtomicInteger COUNTER = new AtomicInteger();

    public final String sessionId;
    public final EventType eventType;
    public final SessionInfo sessionInfo;
    public String description;
    public final byte[] metadata;
    public final VisualPayload visualPayload;
    public int eventNumber;
    public final String storageKey;
    public String correlationId;
    public final String groupKey;
    public final int batchSize;
    public final String integrationId;
    public final boolean deferred;
    public final int[] hosts;
    public boolean batchMode;

    /** A live event whose JSON comes from its session info. */
    public EventImpl(String sessionId, EventType eventType, UUID correlationUuid, SessionInfo sessionInfo,
                     VisualPayload visualPayload, String groupKey, String integrationId) {
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.correlationId = correlationUuid != null ? correlationUuid.toString() : null;
        this.sessionInfo = sessionInfo;
        this.metadata = null;
        this.visualPayload = visualPayload;
        this.storageKey = null;
        this.groupKey = groupKey;
        this.batchSize = 0;
        this.integrationId = integrationId;
        this.deferred = false;
        this.hosts = null;
        this.eventNumber = COUNTER.incrementAndGet();
    }

    /** Numbering starts again for a new session. */
    public static void resetCounters() {
        COUNTER.set(0);
    }

    /** An event with plain JSON. */
    public EventImpl(String sessionId, EventType eventType, String description, VisualPayload visualPayload,
                     int eventNumber, String correlationId, String groupKey, int batchSize, String integrationId) {
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.sessionInfo = null;
        this.description = description;
        this.metadata = null;
        this.visualPayload = visualPayload;
        this.eventNumber = eventNumber;
        this.storageKey = null;
        this.correlationId = correlationId;
        this.groupKey = groupKey;
        this.batchSize = batchSize;
        this.integrationId = integrationId;
        this.deferred = false;
        this.hosts = null;
    }

    /** An event with encrypted metadata, keyed by storageKey. */
    public EventImpl(String sessionId, EventType eventType, byte[] metadata, VisualPayload visualPayload,
                     int eventNumber, String storageKey, String correlationId, String groupKey, int batchSize,
                     String integrationId, boolean deferred, int[] hosts) {
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.sessionInfo = null;
        this.metadata = metadata;
        this.visualPayload = visualPayload;
        this.eventNumber = eventNumber;
        this.storageKey = storageKey;
        this.correlationId = correlationId;
        this.groupKey = groupKey;
        this.batchSize = batchSize;
        this.integrationId = integrationId;
        this.deferred = deferred;
        this.hosts = hosts;
    }

    @Override
    public String getId() {
        return sessionId;
    }

    @Override
    public int getViewCount() {
        int size = metadata != null ? metadata.length : (getDescription() != null ? getDescription().length() : 0);
        return size + (visualPayload != null ? visualPayload.getLength() : 0);
    }

    @Override
    public void setBatchMode(boolean offline) {
        this.batchMode = offline;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getIntegrationId() {
        return integrationId;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public synchronized String getDescription() {
        if (description == null && sessionInfo != null) {
            sessionInfo.setSessionId(correlationId != null ? UUID.fromString(correlationId) : null);
            sessionInfo.setSequence(eventNumber);
            description = sessionInfo.getSessionToken();
        }
        return description;
    }

    @Override
    public byte[] getMetadata() {
        if (metadata != null) {
            return metadata;
        }
        String json = getDescription();
        return json != null ? json.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    public VisualPayload getVisualPayload() {
        return visualPayload;
    }

    @Override
    public int getEventNumber() {
        return eventNumber;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public String getStorageKey() {
        return storageKey;
    }

    @Override
    public String getCorrelationId() {
        return correlationId;
    }

    @Override
    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public boolean isEncrypted() {
        return metadata != null;
    }

    @Override
    public boolean isDeferred() {
        return deferred;
    }

    @Override
    public int[] getHosts() {
        return hosts;
    }

    @Override
    public String toString() {
        return "EventImpl{session=" + sessionId + ", type=" + eventType + ", number=" + eventNumber + '}';
    }
}
