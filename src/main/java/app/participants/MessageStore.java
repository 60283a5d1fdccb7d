package app.participants;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.message.model.Channel;
import app.message.model.Message2;

/**
 * The messages of the user's conversations, kept for the life of the app.
 */
public class MessageStore {
    private static final List<Message2> messages = new ArrayList<>();
    private static long nextLocalId = -1;

    public MessageStore(Context context) {
    }

    /**
     * Saves a message, replacing the one with the same alias; a message without an id gets a local
     * one until the server gives it its own.
     */
    public void save(Message2 message) {
        synchronized (messages) {
            if (message.getId() == 0) {
                message.setId(nextLocalId--);
            }
            for (int i = 0; i < messages.size(); i++) {
                Message2 kept = messages.get(i);
                if (message.getAlias() != null && message.getAlias().equals(kept.getAlias())) {
                    messages.set(i, message);
                    return;
                }
            }
            messages.add(message);
        }
    }

    public List<Message2> getMessages(long channelId) {
        List<Message2> found = new ArrayList<>();
        synchronized (messages) {
            for (Message2 message : messages) {
                if (message.getChannelId() == channelId) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    public Message2 getMessageById(String alias) {
        synchronized (messages) {
            for (Message2 message : messages) {
                if (alias != null && alias.equals(message.getAlias())) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * The message of the channel created at the given time.
     */
    public Message2 findMessage(long createdMillis, String channelId) {
        synchronized (messages) {
            for (Message2 message : messages) {
                if (message.getCreatedMillis() == createdMillis && String.valueOf(message.getChannelId()).equals(channelId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public void markAsRead(Channel channel, String referenceId) {
        if (channel == null) {
            return;
        }
        synchronized (messages) {
            for (Message2 message : messages) {
                if (message.getChannelId() == channel.getId()
                        && (referenceId == null || referenceId.equals(message.getReferenceId()))) {
                    message.setRead(true);
                }
            }
        }
    }

    /**
     * How many messages of the channel belong to the conversation of the reference, by channel id.
     */
    public Map<Long, Integer> getReferenceCounts(long channelId, String referenceId) {
        Map<Long, Integer> counts = new HashMap<>();
        synchronized (messages) {
            for (Message2 message : messages) {
                if (message.getChannelId() == channelId
                        && (referenceId == null || referenceId.equals(message.getReferenceId()))) {
                    Integer count = counts.get(channelId);
                    counts.put(channelId, count == null ? 1 : count + 1);
                }
            }
        }
        return counts;
    }

    /**
     * Whether a message was written within the last window of time (in milliseconds).
     */
    public boolean isWithinWindow(long window) {
        long since = System.currentTimeMillis() - window;
        synchronized (messages) {
            for (Message2 message : messages) {
                if (message.getCreatedMillis() >= since) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
