package analytics.events2;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import app.message.model.Channel;
import app.message.model.ChannelState;
import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors;

/**
 * The chat SDK's analytics: each of the user's acts gets its event built off the main thread and
 * broadcast to the host app; the lookups the events read their properties from.
 */
public class CalendarUtils {
    public static final String ACTION_EVENT = "com.freshchat.consumer.sdk.ChatEvent";
    public static final String EXTRA_EVENT_NAME = "EVENT_NAME";
    public static final String EXTRA_EVENT_PROPERTIES = "EVENT_PROPERTIES";

    /**
     * Builds one event when it is sent.
     */
    public interface EventBuilder {
        AnalyticsEvent toEvent();
    }

    /**
     * Collects the properties of one event.
     */
    public static class PropertyBuilder {
        private final AnalyticsEvent event;

        PropertyBuilder(AnalyticsEvent.EventType type) {
            event = new AnalyticsEvent(type);
        }

        public PropertyBuilder put(AnalyticsEvent.PropertyKey key, Object value) {
            event.addProperty(key.name(), value);
            return this;
        }

        public AnalyticsEvent build() {
            return event;
        }

        public static PropertyBuilder addProperty(PropertyBuilder builder, AnalyticsEvent.PropertyKey key, Object value) {
            return builder.put(key, value);
        }

        public static AnalyticsEvent build(PropertyBuilder builder) {
            return builder.build();
        }
    }

    public static PropertyBuilder getBuilder(AnalyticsEvent.EventType type) {
        return new PropertyBuilder(type);
    }

    /**
     * The broadcast that carries an event: its name, and its properties as a map.
     */
    public static Intent toBroadcastIntent(AnalyticsEvent event) {
        Intent intent = new Intent(ACTION_EVENT);
        intent.putExtra(EXTRA_EVENT_NAME, event.getType().name());
        java.util.HashMap<String, Object> properties = new java.util.HashMap<>();
        for (Map.Entry<String, Object> property : event.getProperties().entrySet()) {
            properties.put(property.getKey(), property.getValue());
        }
        intent.putExtra(EXTRA_EVENT_PROPERTIES, properties);
        return intent;
    }

    public static void post(Context context, EventBuilder builder) {
        AppExecutors.getInstance().getDiskIO().execute(new EventBroadcastTask(context, builder));
    }

    /**
     * The user sent a message to the channel's conversation of the reference.
     */
    public static void logEvent(Context context, long channelId, String referenceId) {
        post(context, new ChannelConversationEvent(context, channelId, referenceId));
    }

    public static Channel getChannel(Context context, long channelId) {
        return new ChannelRepository(context).getChannel(channelId);
    }

    public static ChannelState getChannelState(Context context, long channelId, String referenceId) {
        return new ChannelSettingsStore(context).getStateFor(channelId, referenceId);
    }
}
