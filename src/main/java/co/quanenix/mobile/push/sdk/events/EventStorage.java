package co.quanenix.mobile.push.sdk.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.dortatix.attributes.AttributeSerializer;
import co.jalbelia.db.EventsProvider;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The events waiting to be sent, kept in the SDK's database through its provider.
 */
public class EventStorage {

    private final Context context;
    private final Uri eventsUri;

    public EventStorage(Context context) {
        this.context = context;
        this.eventsUri = new EventsProvider.ProviderUris(context).getEventsContentURI();
    }

    public static StoredEvent toStoredEvent(Event2 event) {
        return new StoredEvent(event, null);
    }

    public void store(Event2 event) throws IOException {
        store(event, null);
    }

    /** Stores the event; requestId names the caller waiting for its sending, or is null. */
    public void store(Event2 event, String requestId) throws IOException {
        ContentValues values = new ContentValues();
        values.put("type", event.getType());
        values.put("name", event.getName());
        values.put("timestamp", event.getTimestamp().getTime());
        try {
            values.put("attributes", event.getAttributes() != null ? AttributeSerializer.toJSONArray(event.getAttributes()).toString() : null);
        } catch (JSONException e) {
            throw new IOException("Bad event attributes", e);
        }
        values.put("attribution", event.getAttribution());
        values.put("mailingId", event.getMailingId());
        values.put("requestId", requestId);
        if (context.getContentResolver().insert(eventsUri, values) == null) {
            throw new IOException("Events database not available");
        }
    }

    public ArrayList<StoredEvent> getAllEvents() throws IOException {
        ArrayList<StoredEvent> events = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(eventsUri, null, null, null, null);
        if (cursor == null) {
            throw new IOException("Events database not available");
        }
        try {
            while (cursor.moveToNext()) {
                String attributes = cursor.getString(cursor.getColumnIndexOrThrow("attributes"));
                Event2 event = new Event2(cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        new Date(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))),
                        attributes != null ? AttributeSerializer.fromJSONArray(new JSONArray(attributes)) : null,
                        cursor.getString(cursor.getColumnIndexOrThrow("attribution")),
                        cursor.getString(cursor.getColumnIndexOrThrow("mailingId")));
                events.add(new StoredEvent(event, cursor.getString(cursor.getColumnIndexOrThrow("requestId"))));
            }
        } catch (JSONException e) {
            throw new IOException("Bad stored event", e);
        } finally {
            cursor.close();
        }
        return events;
    }

    public void removeAllEvents() {
        context.getContentResolver().delete(eventsUri, null, null);
    }

    /** An event with the request id of the caller waiting for it. */
    public static class StoredEvent extends Event2 {
        private final String requestId;

        StoredEvent(Event2 event, String requestId) {
            super(event.getType(), event.getName(), event.getTimestamp(), event.getAttributes(), event.getAttribution(), event.getMailingId());
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
