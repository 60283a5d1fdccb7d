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

    public List<Message2> getAllMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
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

    /**
     * The messages of the channel's conversation of the reference (all of the channel's when the
     * reference is empty), in a list the caller may change.
     */
    public List<Message2> getMessages(Channel channel, String referenceId) {
        List<Message2> found = new ArrayList<>();
        if (channel == null) {
            return found;
        }
        for (Message2 message : getMessages(channel.getId())) {
            if (referenceId == null || referenceId.isEmpty() || referenceId.equals(message.getReferenceId())) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * Every message fetched is kept here, so no older page waits on the server.
     */
    public boolean hasMoreMessages(long channelId, long window) {
        return false;
    }

    /**
     * How many of the agents' messages each channel holds that the user has not read.
     */
    public Map<Long, Integer> getUnreadCounts() {
        Map<Long, Integer> counts = new HashMap<>();
        synchronized (messages) {
            for (Message2 message : messages) {
                if (!message.isRead() && !message.isUserMessage()) {
                    Integer count = counts.get(message.getChannelId());
                    counts.put(message.getChannelId(), count == null ? 1 : count + 1);
                }
            }
        }
        return counts;
    }

    public void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
