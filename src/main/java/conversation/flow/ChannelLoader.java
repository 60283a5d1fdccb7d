/*
 * Loads one Channel in the background and, as a side result, its ChannelState, which callers read
 * through getState after the load completes. The channel is the one with the given id, or the
 * first repository channel when no positive id was supplied.
 */
package conversation.flow;

import android.content.Context;

import java.util.List;

import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import app.message.model.Channel;
import app.message.model.ChannelState;
import analytics.events2.StringUtils;

public class ChannelLoader extends ObjectLoader {
    private final ChannelRepository channelRepo;
    private final ChannelSettingsStore settingsRepo;
    private final boolean refresh;
    private long channelId;
    private ChannelState state;
    private String conversationReferenceId;

    public ChannelLoader(Context context, boolean refresh) {
        super(context);
        this.channelRepo = new ChannelRepository(context);
        this.settingsRepo  = new ChannelSettingsStore(context);
        this.refresh = refresh;
    }

    public ChannelLoader(Context context, boolean refresh, long channelId, String conversationReferenceId) {
        this(context, refresh);
        this.channelId = channelId;
        this.conversationReferenceId = conversationReferenceId;
    }

    @Override
    protected Object getData() {
        return loadChannel();
    }

    protected Channel loadChannel() {

        // refresh is fixed at construction, so every load by a refreshing loader clears the
        // settings cache before reading state.
        if (refresh) {
            settingsRepo.clearCache();
        }
        Channel channel = null;

        // Without a channel id the first known channel is used
        if (channelId <= 0) {
            List<Channel> channels = channelRepo.getChannels();

            if (channels.isEmpty()) {
                return null;
            } else {
                channel = channels.get(0);
            }
        } else {
            channel = channelRepo.getChannel(channelId);
        }

        // When no channel is found, state is not reset and still holds the previous load's value.
        if (channel != null) {
            // A non-empty conversation reference selects state for that conversation; otherwise
            // the channel-wide state is read.
            state = StringUtils.isEmpty(conversationReferenceId) ? settingsRepo.getState(channel.getId())
                    : settingsRepo.getStateFor(channel.getId(), conversationReferenceId);
        }
        return channel;
    }

    public ChannelState getState() {
        return state;
    }
}
