package app.participants;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.message.model.Channel;

/**
 * The channels the user can write to, as the server last listed them.
 */
public class ChannelRepository {
    private static final List<Channel> channels = new ArrayList<>();

    public ChannelRepository(Context context) {
    }

    public void saveAll(List<Channel> fetched) {
        synchronized (channels) {
            channels.clear();
            channels.addAll(fetched);
        }
    }

    public List<Channel> getChannels() {
        synchronized (channels) {
            return new ArrayList<>(channels);
        }
    }

    public Channel getChannel(long id) {
        synchronized (channels) {
            for (Channel channel : channels) {
                if (channel.getId() == id) {
                    return channel;
                }
            }
        }
        return null;
    }

    public Channel getChannelByName(String name) {
        synchronized (channels) {
            for (Channel channel : channels) {
                if (name.equalsIgnoreCase(channel.getName())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * The channels that carry any of the tags, in list order; with no tags, all of them unless
     * only tagged ones are asked for.
     */
    public List<Channel> findChannels(List<String> tags, boolean taggedOnly) {
        List<Channel> found = new ArrayList<>();
        synchronized (channels) {
            for (Channel channel : channels) {
                if (tags == null || tags.isEmpty()) {
                    if (!taggedOnly) {
                        found.add(channel);
                    }
                    continue;
                }
                for (String tag : tags) {
                    if (channel.getTags().contains(tag)) {
                        found.add(channel);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * No placeholder channel is kept: the server lists every channel the user can write to.
     */
    public Channel getPlaceholderChannel() {
        return null;
    }
}
