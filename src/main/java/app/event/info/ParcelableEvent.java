/*
 * Carries an EventData across an Android Parcel in one of two layouts, chosen by a leading flag
 * byte. Flag 1 marks the full layout written for encrypted events, with metadata bytes, a storage
 * key and a deferred flag; flag 0 marks the partial layout, which has a description string
 * instead. writeToParcel checks the event and picks the writer, and CREATOR reads the flag and
 * dispatches to a reader. Each reader must read the fields in exactly the order its writer wrote
 * them.
 */
package app.event.info;

import android.os.Parcel;
import android.os.Parcelable;

import app.event2.EventType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class ParcelableEvent implements Parcelable {
    public static final Logger LOG = LoggerFactory.getLogger(ParcelableEvent.class);
    public final EventData event;

    public ParcelableEvent(EventData event) {
        this.event = event;
    }

    /**
     * createFromParcel returns null instead of throwing when any read fails; the failure is only
     * logged, so callers must expect null elements.
     */
    public static final Creator<ParcelableEvent> CREATOR = new Creator<ParcelableEvent>() {
        @Override
        public ParcelableEvent createFromParcel(Parcel in) {
            return create(in);
        }

        public ParcelableEvent create(Parcel in) {
            try {
                final byte encrypted = in.readByte();
                // Any flag other than 1, not only 0, is read with the partial layout.
                return (encrypted == 1) ? readEvent(in) : readLegacyEvent(in);
            } catch (Exception e) {
                getLogger().log('e', "exception %s when creating event from parcel", e.getMessage());
            }
            return null;
        }

        @Override
        public ParcelableEvent[] newArray(int size) {
            return createArray(size);
        }

        public ParcelableEvent[] createArray(int size) {
            return new ParcelableEvent[size];
        }
    };

    public static ParcelableEvent readEvent(Parcel in) {
        return readFullEvent(in);
    }

    public static ParcelableEvent readLegacyEvent(Parcel in) {
        return readPartialEvent(in);
    }

    public static ParcelableEvent readFullEvent(Parcel in) {
        final String sessionId = in.readString();
        final String integrationId = in.readString();
        final String encryption = in.readString();
        final String correlationId = in.readString();
        // The type travels as its ordinal, so both sides need the same EventType constant order;
        // an out-of-range value throws, and create then returns null.
        final EventType type = EventType.values()[in.readInt()];
        final int metaDataSize = in.readInt();
        // Parcel.readByteArray requires an array that already has the written length, which is why
        // a length int precedes each byte array.
        final byte[] metaData = new byte[metaDataSize];
        in.readByteArray(metaData);
        final int eventNumber = in.readInt();
        final int batchSize = in.readInt();
        final int size = in.readInt();
        final byte[] data;
        // A size of 0 means no payload, so an empty payload also comes back as null.
        if (size != 0) {
            data = new byte[size];
            in.readByteArray(data);
        } else {
            data = null;
        }
        final String storageKey = in.readString();
        // Any byte other than 1 reads as not deferred.
        final boolean deferred = in.readByte() == 1;
        final VisualPayload visualPayload;
        if (size != 0) {
            visualPayload = new VisualPayload(data, size);
        } else {
            visualPayload = null;
        }
        return new ParcelableEvent(new EventImpl(
                sessionId, type, metaData, visualPayload, eventNumber,
                storageKey, correlationId, encryption,
                batchSize, integrationId, deferred, null
        ));
    }

    public static ParcelableEvent readPartialEvent(Parcel in) {
        final String sessionId = in.readString();
        final String integrationId = in.readString();
        final String encryption = in.readString();
        final String correlationId = in.readString();
        final EventType type = EventType.values()[in.readInt()];
        final String description = in.readString();
        final int eventNumber = in.readInt();
        final int batchSize = in.readInt();
        final int size = in.readInt();
        final byte[] data;
        if (size != 0) {
            data = new byte[size];
            in.readByteArray(data);
        } else {
            data = null;
        }
        final VisualPayload visualPayload;
        if (size != 0) {
            visualPayload = new VisualPayload(data, size);
        } else {
            visualPayload = null;
        }
        // The partial layout has no storage key or deferred flag, so the event is built without
        // them.
        return new ParcelableEvent(new EventImpl(
                sessionId, type, description, visualPayload, eventNumber,
                correlationId, encryption,  batchSize, integrationId
        ));
    }

    /**
     * Must stay in step with readFullEvent; a null metadata array throws here, and writeToParcel
     * turns that into an IllegalStateException.
     */
    public final void writeFullEvent(Parcel dest) {
        dest.writeByte((byte) 1);
        dest.writeString(event.getSessionId());
        dest.writeString(event.getIntegrationId());
        dest.writeString(event.getEncryption());
        dest.writeString(event.getCorrelationId());
        dest.writeInt(event.getEventType().ordinal());
        final byte[] metaData = event.getMetadata();
        dest.writeInt(metaData.length);
        dest.writeByteArray(metaData);
        dest.writeInt(event.getEventNumber());
        dest.writeInt(event.getBatchSize());
        final VisualPayload payload = event.getVisualPayload();
        if (payload != null) {
            dest.writeInt(payload.getSize());
            // Only the first getSize() bytes are written, matching the length the reader
            // allocates.
            dest.writeByteArray(payload.getBytes(), 0, payload.getSize());
        } else {
            dest.writeInt(0);
        }
        dest.writeString(event.getStorageKey());
        dest.writeByte((byte) (event.isDeferred() ? 1 : 0));
    }

    /**
     * Mirrors readPartialEvent; the flag byte 0 makes create use readLegacyEvent.
     */
    public final void writePartialEvent(Parcel dest) {
        dest.writeByte((byte)0);
        dest.writeString(event.getSessionId());
        dest.writeString(event.getIntegrationId());
        dest.writeString(event.getEncryption());
        dest.writeString(event.getCorrelationId());
        dest.writeInt(event.getEventType().ordinal());
        dest.writeString(event.getDescription());
        dest.writeInt(event.getEventNumber());
        dest.writeInt(event.getBatchSize());
        final VisualPayload payload = event.getVisualPayload();
        if (payload != null) {
            dest.writeInt(payload.getSize());
            dest.writeByteArray(payload.getBytes(), 0, payload.getSize());
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Requires a session id plus a description or metadata; otherwise it throws. Exceptions
        // during writing are logged, the parcel is rewound to where this event began, and the
        // exception is rethrown.
        if ((event.getDescription() != null || event.getMetadata() != null)
                && event.getSessionId() != null) {
            // The position is recorded before the flag byte, so a failed write is cut off entirely
            // and earlier parcel contents are kept.
            final int start = dest.dataPosition();
            try {
                // The layout follows isEncrypted(), not whether the description or the metadata is
                // present.
                if (event.isEncrypted()) {
                    writeFullEvent(dest);
                } else {
                    writePartialEvent(dest);
                }
            } catch (Exception e) {
                getLogger().log('e', "exception %s when writing event to parcel", e.getMessage());
                dest.setDataPosition(start);
                dest.setDataSize(start);
                throw new IllegalStateException("Event could not be written to parcel", e);
            }
        } else {
            throw new IllegalArgumentException("An event must have at least a session id and a json description!");
        }
    }

    public static Logger getLogger() {
        return LOG;
    }

    public EventData getEvent() {
        return event;
    }
}
