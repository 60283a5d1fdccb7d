package app.participants;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.message.model.ChannelState;

/**
 * The state of the user's conversation in each channel, as the server last told it: kept in the
 * SDK's preferences, read into memory once.
 */
public class ChannelSettingsStore {
    private static final Gson GSON = new Gson();
    private static List<ChannelState> states;
    private final SharedPreferences prefs;

    public ChannelSettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("chat_sdk_channel_states", Context.MODE_PRIVATE);
    }

    private synchronized List<ChannelState> states() {
        if (states == null) {
            List<ChannelState> stored = GSON.fromJson(prefs.getString("states", "[]"), new TypeToken<List<ChannelState>>() {
            }.getType());
            states = stored != null ? stored : new ArrayList<ChannelState>();
        }
        return states;
    }

    public synchronized void saveAll(List<ChannelState> fetched) {
        states = new ArrayList<>(fetched);
        prefs.edit().putString("states", GSON.toJson(states)).apply();
    }

    /**
     * Drops the states held in memory; the next read takes them from the preferences again.
     */
    public synchronized void clearCache() {
        states = null;
    }

    /**
     * The state of the channel's conversation with the reference, or of its first one when the
     * reference is empty.
     */
    public synchronized ChannelState getStateFor(long channelId, String referenceId) {
        for (ChannelState state : states()) {
            if (state.getChannelId() == channelId
                    && (referenceId == null || referenceId.isEmpty() || referenceId.equals(state.getReferenceId()))) {
                return state;
            }
        }
        return null;
    }

    public ChannelState getState(long channelId) {
        return getStateFor(channelId, null);
    }
}
