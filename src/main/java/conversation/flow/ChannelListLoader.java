package conversation.flow;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import app.participants.MessageStore;
import analytics.events2.CollectionUtils;
import app.message.model.Channel;
import app.message.model.Message2;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Loads the list of conversations into memory, using the {@link ChannelRepository}
 */
public class ChannelListLoader extends ListLoader<Channel> {
    private final ChannelRepository conversationStore;
    private final MessageStore countStore;
    private final ChannelSettingsStore configStore;
    private Map<Long, Integer> unreadCounts;
    private Set<String> excludedAliases;
    private boolean hasPlaceholder;
    private List<String> tags;
    private final boolean clearCacheFirst;


    public ChannelListLoader(Context context, boolean clearCache) {
        super(context);
        conversationStore = new ChannelRepository(context);
        countStore = new MessageStore(context);
        configStore = new ChannelSettingsStore(context);
        clearCacheFirst = clearCache;
    }

    public ChannelListLoader(Context context, boolean clearCache, List<String> tags) {
        this(context, clearCache);
        this.tags = tags;
    }

    @Override
    protected List<Channel> buildData() {
        // The settings cache is cleared only when the loader was built with clearCache, and always
        // before any channel is read in this load.
        if (clearCacheFirst) {
            configStore.clearCache();
        }
        List<Channel> conversations = conversationStore.findChannels(tags, false);
        // When no channels come back, the repository's placeholder channel, if any, is shown
        // instead. The flag goes back to false once real channels exist.
        if (CollectionUtils.isEmpty(conversations)) {
            Channel placeholder = conversationStore.getPlaceholderChannel();
            if (placeholder != null) {
                conversations.add(placeholder);
                hasPlaceholder = true;
            }
        } else {
            hasPlaceholder = false;
        }
        Collections.sort(conversations, new LatestMessageComparator());
        // Unread counts and excluded aliases are refreshed on every load. Both stay null until
        // buildData has run once.
        unreadCounts = countStore.getUnreadCounts();
        excludedAliases = CollectionUtils.toSet(AppPreferences.getInstance(this.getContext()).getExcludedChannelAliases());
        return conversations;
    }

    /**
     * @return Mapping of channel ID to unread message count
     */
    public Map<Long, Integer> getUnreadCounts() {
        return unreadCounts;
    }

    /**
     * @return Set of excluded channel aliases
     */
    public Set<String> getExcludedAliases() {
        return excludedAliases;
    }

    // Newest latest message first; channels without a message or timestamp are ordered by position
    private class LatestMessageComparator implements Comparator<Channel> {
        @Override
        public int compare(Channel channel, Channel channel2) {
            return compareItems(channel, channel2);
        }

        /**
         * Channels with no latest or welcome message sort first. Among the rest, newer
         * createdMillis comes first, e.g. 500 before 200. When both times are 0 or less, ascending
         * position decides.
         */
        public int compareItems(Channel channel1, Channel channel2) {
            // A null channel compares as equal to anything.
            if (channel1 == null || channel2 == null) {
                return 0;
            }
            Message2 latestMessage1 = channel1.getLatestOrWelcomeMessage();
            Message2 latestMessage2 = channel2.getLatestOrWelcomeMessage();
            boolean channel1LatestSet = latestMessage1 != null;
            boolean channel2LatestSet = latestMessage2 != null;
            if (!channel1LatestSet && !channel2LatestSet) {
                return channel1.getPosition() < channel2.getPosition() ? -1 : 1;
            } else if (!channel1LatestSet) {
                return -1;
            } else if (!channel2LatestSet) {
                return 1;
            }
            long channel1Time = channel1.getLatestOrWelcomeMessage().getCreatedMillis();
            long channel2Time = channel2.getLatestOrWelcomeMessage().getCreatedMillis();
            boolean channel1TimeSet = channel1Time > 0;
            boolean channel2TimeSet = channel2Time > 0;
            if (!channel1TimeSet && !channel2TimeSet) {
                return channel1.getPosition() < channel2.getPosition() ? -1 : 1;
            }
            // A time of 0 or less loses to any set time, e.g. 0 against 500 puts the 500 channel
            // first.
            return channel1Time > channel2Time ? -1 : 1;
        }
    }

}
