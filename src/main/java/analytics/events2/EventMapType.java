/*
 * Gson TypeToken subclass capturing LinkedHashMap<String, CustomEvent>, so stored event JSON
 * parses into an insertion-ordered map.
 */
package analytics.events2;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

import app.message.model.CustomEvent;

class EventMapType extends TypeToken<LinkedHashMap<String, CustomEvent>> {
	final EventManager.EventStore store;
	EventMapType(EventManager.EventStore eventStore) {
		store = eventStore;
	}
}
