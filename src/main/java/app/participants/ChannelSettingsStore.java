package app.participants;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.message.model.ChannelState;

/**
 * The state of the user's conversation in each channel, as the server last told it.
 */
public class ChannelSettingsStore {
    private static final List<ChannelState> states = new ArrayList<>();

    public ChannelSettingsStore(Context context) {
    }

    public void saveAll(List<ChannelState> fetched) {
        synchronized (states) {
            states.clear();
            states.addAll(fetched);
        }
    }

    /**
     * The state of the channel's conversation with the reference, or of its first one when the
     * reference is empty.
     */
    public ChannelState getStateFor(long channelId, String referenceId) {
        synchronized (states) {
            for (ChannelState state : states) {
                if (state.getChannelId() == channelId
                        && (referenceId == null || referenceId.isEmpty() || referenceId.equals(state.getReferenceId()))) {
                    return state;
                }
            }
        }
        return null;
    }

    public ChannelState getState(long channelId) {
        return getStateFor(channelId, null);
    }
}
