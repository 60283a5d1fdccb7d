/*
 * Immutable value holding one server-sent event's data and last event id, with equality, hashing
 * and a debug string over both fields, each of which may be null.
 */
package com.evdedex.mobile.android.networking.chat;

public class SSEInputEvent {

    public final String data;
    public final String lastEventId;

    public SSEInputEvent(final String data, final String lastEventId) {
        this.data = data;
        this.lastEventId = lastEventId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SSEInputEvent that = (SSEInputEvent) o;

        // A null field matches only a null field, the same rule hashCode keeps by hashing null as
        // 0, so equal events always get the same hash; data and id both null hash to 0.
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        return !(lastEventId != null ? !lastEventId.equals(that.lastEventId) : that.lastEventId != null);

    }

    @Override
    public int hashCode() {
        int result = data != null ? data.hashCode() : 0;
        result = 31 * result + (lastEventId != null ? lastEventId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SSEInputEvent{" +
                "data='" + data + '\'' +
                ", lastEventId='" + lastEventId + '\'' +
                '}';
    }
}
